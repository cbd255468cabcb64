/*
 * Serializable data holder for one water meter record: two int amounts and five string fields,
 * each reached through a plain getter and setter that does no validation or conversion.
 */
package com.qualerel.cn.entity.water;

import java.io.Serializable;

public class GetWaterMeterResp implements Serializable{

    /**
     * price : 0
     * userName : string
     * userWaterId : string
     * waterBalanceNow : 0
     * waterId : string
     * waterName : string
     * waterNumber : string
     */

    private int price;
    private String userName;
    private String userWaterId;
    /**
     * Held as an int, so a fractional balance cannot be represented; if the field is never set it
     * reads as 0, the same as a real zero balance.
     */
    private int waterBalanceNow;
    private String waterId;
    private String waterName;
    private String waterNumber;

    /**
     * Returns 0 both when the price was never set and when it was set to zero.
     */
    public int getPrice() {
        return price;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserWaterId() {
        return userWaterId;
    }

    public int getWaterBalanceNow() {
        return waterBalanceNow;
    }

    public String getWaterId() {
        return waterId;
    }

    public String getWaterName() {
        return waterName;
    }

    public String getWaterNumber() {
        return waterNumber;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserWaterId(String userWaterId) {
        this.userWaterId = userWaterId;
    }

    public void setWaterBalanceNow(int waterBalanceNow) {
        this.waterBalanceNow = waterBalanceNow;
    }

    public void setWaterId(String waterId) {
        this.waterId = waterId;
    }

    public void setWaterName(String waterName) {
        this.waterName = waterName;
    }

    public void setWaterNumber(String waterNumber) {
        this.waterNumber = waterNumber;
    }
}
