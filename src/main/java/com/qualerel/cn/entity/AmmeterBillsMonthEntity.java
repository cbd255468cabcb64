/*
 * Top of a three-level bill tree: a month holds meter groups, and each group holds detail records.
 * Its month totals are plain fields set by callers.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

public class AmmeterBillsMonthEntity implements Serializable {
    /**
     * Null until set, so callers that iterate it must handle that case.
     */
    private List<AmmeterBillsGroupEntity> list; //所用已添加的电表，表格中的列数就是电表数量
    private String month;                       //月份
    /**
     * Defaults to 0 and is not derived from the groups' totals.
     */
    private int totalConsumption;               //当月消费电费额度
    private int totalRecharge;                  //当月充值电费金额

    public List<AmmeterBillsGroupEntity> getList() {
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

    public void setList(List<AmmeterBillsGroupEntity> list) {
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
}
