/*
 * Request holder for a verification check: an ID card string, a modify-type string and a
 * verification code, each null until set.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class CheckCodeReqEntity implements Serializable {
    private String IDCard;
    /**
     * A free string, so allowed values are not restricted here.
     */
    private String modifyType;
    private String verifyCode;

    public String getIDCard() {
        return IDCard;
    }

    public String getModifyType() {
        return modifyType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setModifyType(String modifyType) {
        this.modifyType = modifyType;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
