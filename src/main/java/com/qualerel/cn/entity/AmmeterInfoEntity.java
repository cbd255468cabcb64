/*
 * Describes one bound meter as plain mutable fields: location and naming strings, an int remaining
 * balance, an int price with a unit string, and a string flag. Each getter returns exactly what
 * its setter last stored, and no field is derived from another, so price, unit and balance are
 * never combined here.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * 已绑定的电表的实体类
 */
public class AmmeterInfoEntity implements Serializable{
    private String ammeterAddress;    //电表所在区域
    /**
     * The int defaults to 0, and no lower bound is enforced, so negative values pass through.
     */
    private int ammeterBalanceNow;               //电表当前剩余额度
    private String ammeterDesc;       //电表描述
    private String ammeterName; //电表所属小区名字
    private String ammeterNumber;     //电表编号
    /**
     * A string rather than a boolean, so callers must compare its text; null until set.
     */
    private String flag;     //是否购买
    private String payUnit;   //单位
    /**
     * Defaults to 0, and no code here combines it with payUnit.
     */
    private int price;
    private String userName;          //用户名称

    public String getAmmeterAddress() {
        return ammeterAddress;
    }

    public int getAmmeterBalanceNow() {
        return ammeterBalanceNow;
    }

    public String getAmmeterDesc() {
        return ammeterDesc;
    }

    public String getAmmeterName() {
        return ammeterName;
    }

    public String getAmmeterNumber() {
        return ammeterNumber;
    }

    public String getFlag() {
        return flag;
    }

    public String getPayUnit() {
        return payUnit;
    }

    public int getPrice() {
        return price;
    }

    public String getUserName() {
        return userName;
    }

    public void setAmmeterAddress(String ammeterAddress) {
        this.ammeterAddress = ammeterAddress;
    }

    public void setAmmeterBalanceNow(int ammeterBalanceNow) {
        this.ammeterBalanceNow = ammeterBalanceNow;
    }

    public void setAmmeterDesc(String ammeterDesc) {
        this.ammeterDesc = ammeterDesc;
    }

    public void setAmmeterName(String ammeterName) {
        this.ammeterName = ammeterName;
    }

    public void setAmmeterNumber(String ammeterNumber) {
        this.ammeterNumber = ammeterNumber;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setPayUnit(String payUnit) {
        this.payUnit = payUnit;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
