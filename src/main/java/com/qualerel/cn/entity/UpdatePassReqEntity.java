/*
 * Carries an int modifyType with new and old password strings; modifyType reads 0 until set, and
 * no modify types are defined here.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class UpdatePassReqEntity implements Serializable {
    private int modifyType;
    private String password;
    /**
     * passwordOld and password are separate fields; nothing here checks that they differ.
     */
    private String passwordOld;

    public int getModifyType() {
        return modifyType;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordOld() {
        return passwordOld;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordOld(String passwordOld) {
        this.passwordOld = passwordOld;
    }
}
