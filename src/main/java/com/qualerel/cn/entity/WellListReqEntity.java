/*
 * Holds wellAddress and wellArea as strings with plain accessors; either may stay null, and
 * nothing here checks them. Both names match fields of WellListItemRespEntity.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class WellListReqEntity implements Serializable {
    private String wellAddress;
    private String wellArea;

    public String getWellAddress() {
        return wellAddress;
    }

    public String getWellArea() {
        return wellArea;
    }

    public void setWellAddress(String wellAddress) {
        this.wellAddress = wellAddress;
    }

    public void setWellArea(String wellArea) {
        this.wellArea = wellArea;
    }
}
