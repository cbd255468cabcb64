/*
 * Holds an int modifyType plus newPayPwd and oldPayPwd strings; modifyType reads 0 until set. The
 * field names differ from UpdatePassReqEntity, so the two cannot be mapped by name.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class UpdatePayPassReqEntity implements Serializable {
    private int modifyType;
    private String newPayPwd;
    private String oldPayPwd;

    public int getModifyType() {
        return modifyType;
    }

    public String getNewPayPwd() {
        return newPayPwd;
    }

    public String getOldPayPwd() {
        return oldPayPwd;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public void setNewPayPwd(String newPayPwd) {
        this.newPayPwd = newPayPwd;
    }

    public void setOldPayPwd(String oldPayPwd) {
        this.oldPayPwd = oldPayPwd;
    }
}
