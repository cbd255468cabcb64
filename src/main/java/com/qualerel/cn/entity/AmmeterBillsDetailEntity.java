/*
 * One record inside a meter's bill group, kept as plain mutable fields. It carries the same
 * number, amount, type, date and user values as an account transaction record, but it has no
 * balance or serial number.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * 查询某一笔电费账单下的信息
 */
public class AmmeterBillsDetailEntity implements Serializable {
    private String ammeterNumber;      //流水记录的电表编号
    /**
     * The int amount defaults to 0 and has no sign or range check.
     */
    private int amount;                //流水额度
    private String consType;           //当前电表流水类型
    /**
     * Stored as the raw string set by the caller.
     */
    private String date;               //流水操作日期
    private String userName;           //当前电表流水操作用户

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

    public String getUserName() {
        return userName;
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

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
