/*
 * Mutable request holder carrying a month string plus paging values, a page number and a page
 * size, set through setters before use.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * 账户流水
 */
public class AccountBillsReqEntity implements Serializable{
    private String month; //流水列表月份
    /**
     * Defaults to 0 when never set, and nothing here checks its range.
     */
    private int page;     //第几页
    private int pageSize; //每页显示条目

    public String getMonth() {
        return month;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
