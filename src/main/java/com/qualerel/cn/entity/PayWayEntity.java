package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * A pay way shown in the recharge list: its icon and name.
 */
public class PayWayEntity implements Serializable {
    /**
     * A drawable resource id shown beside the name.
     */
    private int iconId;
    private String name;

    public PayWayEntity(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }
}
