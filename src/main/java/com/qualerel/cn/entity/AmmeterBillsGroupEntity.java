/*
 * Groups one meter's detail records with its description, number and two int totals. It sits
 * between the monthly holder, whose list contains these groups, and the detail records it lists.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 电表账单Bean
 */
public class AmmeterBillsGroupEntity implements Serializable {
    private String ammeterDesc;      //电表描述
    private String ammeterNumber;    //电表编号
    /**
     * Stored by reference without a copy; null until set.
     */
    private List<AmmeterBillsDetailEntity> list;   //每笔电表下的账单信息
    /**
     * Both totals are set separately from the list, so nothing here recomputes them from the
     * detail amounts.
     */
    private int totalConsumption;    //当月消费电费金额
    private int totalRecharge;       //当月充值电费金额

    public String getAmmeterDesc() {
        return ammeterDesc;
    }

    public String getAmmeterNumber() {
        return ammeterNumber;
    }

    public List<AmmeterBillsDetailEntity> getList() {
        return list;
    }

    public int getTotalConsumption() {
        return totalConsumption;
    }

    public int getTotalRecharge() {
        return totalRecharge;
    }

    public void setAmmeterDesc(String ammeterDesc) {
        this.ammeterDesc = ammeterDesc;
    }

    public void setAmmeterNumber(String ammeterNumber) {
        this.ammeterNumber = ammeterNumber;
    }

    public void setList(List<AmmeterBillsDetailEntity> list) {
        this.list = list;
    }

    public void setTotalConsumption(int totalConsumption) {
        this.totalConsumption = totalConsumption;
    }

    public void setTotalRecharge(int totalRecharge) {
        this.totalRecharge = totalRecharge;
    }
}
