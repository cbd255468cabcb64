/*
 * Holds orderInfo as text and tradingStatus as an int with plain accessors; tradingStatus reads 0
 * until set, and no status values are defined here.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class RechargeRespEntity implements Serializable {

    private String orderInfo;
    private int tradingStatus;

    public String getOrderInfo() {
        return orderInfo;
    }

    public int getTradingStatus() {
        return tradingStatus;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setTradingStatus(int tradingStatus) {
        this.tradingStatus = tradingStatus;
    }
}
