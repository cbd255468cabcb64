/*
 * Response holder pairing an order id with an order info string; both are plain strings stored as
 * given and null until set.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class GetOrderInfoRespEntity implements Serializable{
    private String orderId;   //订单号
    private String orderInfo; //签名订单信息

    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
