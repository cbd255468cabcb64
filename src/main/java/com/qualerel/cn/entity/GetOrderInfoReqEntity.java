/*
 * Request holder with an int amount and a channel id string; the amount defaults to 0 and is not
 * range-checked.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class GetOrderInfoReqEntity implements Serializable{
    private int amount;
    private String channelId;

    public int getAmount() {
        return amount;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
