/*
 * Describes one account balance change as plain mutable fields: an int change amount, the int
 * balance after the change, and string identifiers, type and date. Nothing here links the amount
 * to the balance; each value is stored exactly as set.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class AccountTransEntity implements Serializable {
    private int accountBalance;   //变化后的余额
    private String ammeterNumber; //电表编号
    /**
     * No sign is enforced here; whatever int is set is returned unchanged.
     */
    private int amount;           //额度变化数值
    private String consType;      //变化类型
    /**
     * Kept as a raw string; no date parsing or format check happens here.
     */
    private String date;          //变化时间
    private String flowNumber;    //流水号
    private String userName;      //变化用户

    public int getAccountBalance() {
        return accountBalance;
    }

    public String getAmmeterNumber() {
        return ammeterNumber;
    }

    public int getAmount() {
        return amount;
    }

    public String getConsType() {
        return consType;
    }

    public String getDate() {
        return date;
    }

    public String getFlowNumber() {
        return flowNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccountBalance(int accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setAmmeterNumber(String ammeterNumber) {
        this.ammeterNumber = ammeterNumber;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFlowNumber(String flowNumber) {
        this.flowNumber = flowNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
