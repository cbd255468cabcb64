package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * Asks for the pay status of one recharge order.
 */
public class RechargeReqEntity implements Serializable {
    /**
     * The id of the order whose pay status is asked for.
     */
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
