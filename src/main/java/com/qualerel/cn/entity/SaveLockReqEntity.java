/*
 * Collects five strings, lockNumber, phone and three well fields, behind plain accessors, with no
 * format or presence checks; unset fields stay null.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class SaveLockReqEntity implements Serializable {
    /**
     * lockNumber and the well fields share names with WellListItemRespEntity, so a name-based copy
     * from one to the other fills them, though havaBind has no counterpart here.
     */
    private String lockNumber;
    private String phone;
    private String wellAddress;
    private String wellArea;
    private String wellId;

    public String getLockNumber() {
        return lockNumber;
    }

    public String getPhone() {
        return phone;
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

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
