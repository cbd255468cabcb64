/*
 * Request holder for a purchase: meter number, int amount and payment password, all plain mutable
 * fields without checks.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * 购买类请求Bean
 */
public class BuyElectricityReqEntity implements Serializable{
    private String ammeterNumber;    //电表Id
    /**
     * Zero or negative values are not rejected here.
     */
    private int consAmount;          //要充值的电费金额
    /**
     * Held as a plain string for the object's lifetime, and as a non-transient field it is
     * included in Java serialization.
     */
    private String tradePassword;    //支付密码

    public String getAmmeterNumber() {
        return ammeterNumber;
    }

    public int getConsAmount() {
        return consAmount;
    }

    public String getTradePassword() {
        return tradePassword;
    }

    public void setAmmeterNumber(String ammeterNumber) {
        this.ammeterNumber = ammeterNumber;
    }

    public void setConsAmount(int consAmount) {
        this.consAmount = consAmount;
    }

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }
}
