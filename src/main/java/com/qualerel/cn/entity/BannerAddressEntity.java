package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of the home page.
 */
public class BannerAddressEntity implements Serializable {
    private List<BannerEntity> list;

    public List<BannerEntity> getList() {
        // Null when the answer has no list field.
        return list;
    }
}
