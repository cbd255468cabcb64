/*
 * Wraps one list of per-month account records; the setter stores the list reference without
 * copying it.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 账户流水按月分组的列表
 */
public class AccountBillsRespEntity implements Serializable {
    private List<AccountMonthRespEntity> list;

    public List<AccountMonthRespEntity> getList() {
        return list;
    }

    public void setList(List<AccountMonthRespEntity> list) {
        this.list = list;
    }
}
