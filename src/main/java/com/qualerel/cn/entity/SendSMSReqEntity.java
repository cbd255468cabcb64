package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * SMS code request; businessType "00" is login, "01" the pay password.
 */
public class SendSMSReqEntity implements Serializable {
    /**
     * Sent as text, so "0" is not the same as "00".
     */
    private String businessType;

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
