/*
 * Describes one list row with four strings and the int havaBind, using plain accessors and no
 * checks; unset strings are null.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class WellListItemRespEntity implements Serializable {
    /**
     * havaBind is an int that reads 0 until set, and nothing here limits its range; with the name
     * kept as is, its accessors are getHavaBind and setHavaBind.
     */
    private int havaBind;
    private String lockNumber;
    private String wellAddress;
    private String wellArea;
    private String wellId;

    public int getHavaBind() {
        return havaBind;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public String getWellAddress() {
        return wellAddress;
    }

    public String getWellArea() {
        return wellArea;
    }

    public String getWellId() {
        return wellId;
    }

    public void setHavaBind(int havaBind) {
        this.havaBind = havaBind;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public void setWellAddress(String wellAddress) {
        this.wellAddress = wellAddress;
    }

    public void setWellArea(String wellArea) {
        this.wellArea = wellArea;
    }

    public void setWellId(String wellId) {
        this.wellId = wellId;
    }
}
