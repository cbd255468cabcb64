/*
 * Wraps one string, tokenAlias, returned exactly as last set, or null before any set.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class SyncDeviceTokenReqEntity implements Serializable {
    private String tokenAlias;

    public String getTokenAlias() {
        return tokenAlias;
    }

    public void setTokenAlias(String tokenAlias) {
        this.tokenAlias = tokenAlias;
    }
}
