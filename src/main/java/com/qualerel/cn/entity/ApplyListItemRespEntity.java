/*
 * Describes one application record as eleven string fields, covering phone, well location, lock
 * number, a start and end time, two reasons, an id and a creation time. Every value, including
 * times and ids, stays a string, so no parsing or format checking happens here. It carries the
 * nine fields of ApplyReqEntity plus id and createTime, and toString prints all eleven.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class ApplyListItemRespEntity implements Serializable{
    private String applyReason;//申请原因
    private String createTime;
    /**
     * Kept as text, and nothing checks that it falls after startTime.
     */
    private String endTime;
    private String id;
    private String lockNumber;
    /**
     * A separate string from applyReason; either may be null on its own.
     */
    private String otherReason;
    private String phone;
    private String startTime;
    private String wellAddress;
    private String wellArea;
    private String wellId;


    public String getApplyReason() {
        return applyReason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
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

    @Override
    public String toString() {
        // Builds the text by plain concatenation in a fixed order that starts with id rather than
        // following declaration order. A null field prints as the word null inside quotes; for
        // example, an unset phone gives phone='null'.
        return "ApplyListItemRespEntity{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", wellId='" + wellId + '\'' +
                ", wellArea='" + wellArea + '\'' +
                ", wellAddress='" + wellAddress + '\'' +
                ", lockNumber='" + lockNumber + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", applyReason='" + applyReason + '\'' +
                ", otherReason='" + otherReason + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
