package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * Uploads the head picture as Base64 text.
 */
public class UpdateUserInfoReqEntity implements Serializable {
    /**
     * Base64 text; CommUtils.bitmapToString gives it with no line breaks.
     */
    private String headPic;

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
