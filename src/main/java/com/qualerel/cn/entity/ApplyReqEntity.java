/*
 * Request holder for one application: phone, well id, area and address, lock number, a start and
 * end time, and two reason strings. Every field is a string that starts null and is assigned only
 * through its setter, with no checks. ApplyListItemRespEntity carries these same nine fields plus
 * id and createTime.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class ApplyReqEntity implements Serializable{
    private String  applyReason;//申请原因
    /**
     * The time string is not parsed, and its order against startTime is not checked.
     */
    private String endTime;
    private String lockNumber;
    private String    otherReason;//申请原因其他
    private String phone;
    private String startTime;
    private String wellAddress;
    private String wellArea;
    /**
     * Kept as a string, not a number.
     */
    private String wellId;

    public String getApplyReason() {
        return applyReason;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public String getPhone() {
        return phone;
    }

    public String getStartTime() {
        return startTime;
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

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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
