/*
 * Holds a single string, tradePassword, stored and returned exactly as set; no hashing or check
 * happens here.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class SetPayPasswordReqEntity implements Serializable {
    private String tradePassword;

    public String getTradePassword() {
        return tradePassword;
    }

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }
}
