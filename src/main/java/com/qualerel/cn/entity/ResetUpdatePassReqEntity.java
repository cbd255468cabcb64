/*
 * Carries modifyType, password and verifyCode as strings with plain accessors; modifyType here is
 * a String, while UpdatePassReqEntity keeps its modifyType as an int.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class ResetUpdatePassReqEntity implements Serializable {
    private String modifyType;
    /**
     * password is held as given in a plain field.
     */
    private String password;
    private String verifyCode;

    public String getModifyType() {
        return modifyType;
    }

    public String getPassword() {
        return password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setModifyType(String modifyType) {
        this.modifyType = modifyType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
