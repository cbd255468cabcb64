/*
 * Write-only: the class sets a name and an address but never reads them back.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * The user's own details: name and address.
 */
public class UserInfoEntity implements Serializable {
    private String userName;
    private String address;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
