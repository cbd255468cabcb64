/*
 * Groups one month's transaction records with that month's totals as plain mutable fields. The
 * totals are stored separately from the list, so nothing here keeps them consistent with the
 * records it holds.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

public class AccountMonthRespEntity implements Serializable {
    /**
     * Held by reference and null until set.
     */
    private List<AccountTransEntity> list;  //每个月所有的消费和购买信息
    private String month;                    //月份
    /**
     * The int totals default to 0 and have no overflow or range checks.
     */
    private int totalConsumption;            //总消费额度
    private int totalRecharge;               //总充值额度
    private int waterAmount;                 //总水量
    public List<AccountTransEntity> getList() {
        return list;
    }

    public String getMonth() {
        return month;
    }

    public int getTotalConsumption() {
        return totalConsumption;
    }

    public int getTotalRecharge() {
        return totalRecharge;
    }

    public int getWaterAmount() {
        return waterAmount;
    }

    public void setList(List<AccountTransEntity> list) {
        this.list = list;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setTotalConsumption(int totalConsumption) {
        this.totalConsumption = totalConsumption;
    }

    public void setTotalRecharge(int totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public void setWaterAmount(int waterAmount) {
        this.waterAmount = waterAmount;
    }
}
