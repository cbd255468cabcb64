/*
 * Serializable bill line item that WaterMeterBillEntity keeps in its list, holding an int amount,
 * a type string and a date string.
 */
package com.qualerel.cn.entity.water;

import java.io.Serializable;

/**
 * One dated line of a monthly bill.
 */
public class WaterBillChildEntity implements Serializable {

    private int amount;
    private String consType;
    /**
     * Kept as text, so nothing here parses the date or checks its format.
     */
    private String date;
    public int getAmount() {
        return amount;
    }

    public String getConsType() {
        return consType;
    }

    public String getDate() {
        return date;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
