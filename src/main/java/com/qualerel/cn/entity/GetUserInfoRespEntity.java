/*
 * Holds a user's profile values as six plain strings, with one getter and one setter per field and
 * no logic of its own; every field starts null and keeps whatever a setter last stored.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class GetUserInfoRespEntity implements Serializable {
    private String address;
    /**
     * balance is text, not a number, so this class does no parsing or rounding; callers that need
     * arithmetic must convert it themselves.
     */
    private String balance;
    private String headPic;
    private String isFlag;
    private String isPayPass;
    private String userName;

    public String getAddress() {
        return address;
    }

    public String getBalance() {
        return balance;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getIsFlag() {
        return isFlag;
    }

    public String getIsPayPass() {
        return isPayPass;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIsFlag(String isFlag) {
        this.isFlag = isFlag;
    }

    public void setIsPayPass(String isPayPass) {
        this.isPayPass = isPayPass;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
