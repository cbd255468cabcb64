package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * Login with the SMS code sent to the envelope's phone.
 */
public class UserLoginReqEntity implements Serializable {
    /**
     * The phone travels in the envelope, so only the code is here.
     */
    private String verifyCode;

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
