/*
 * Bundles four request values, three strings and the int operationType, behind plain accessors,
 * and gives a readable toString.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class OperateSaveReqEntity implements Serializable {
    private String applyId;
    private String lockNumber;
    private int operationType;
    private String phone;

    public String getApplyId() {
        return applyId;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getPhone() {
        return phone;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Lists phone first, unlike the field order; strings are quoted and nulls print as null,
        // e.g. phone "100", applyId "A1", lockNumber "L9", type 2 gives
        // OperateSaveReqEntity{phone='100', applyId='A1', lockNumber='L9', operationType=2}.
        return "OperateSaveReqEntity{" +
                "phone='" + phone + '\'' +
                ", applyId='" + applyId + '\'' +
                ", lockNumber='" + lockNumber + '\'' +
                ", operationType=" + operationType +
                '}';
    }
}
