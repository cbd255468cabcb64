package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * WeChat mini-program pay data, parsed from an order's orderInfo.
 */
public class PayFengEntity implements Serializable {
    /**
     * Null when orderInfo lacks the field.
     */
    private String token;
    private String merchantCode;
    private String signature;

    public String getToken() {
        return token;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getSignature() {
        return signature;
    }
}
