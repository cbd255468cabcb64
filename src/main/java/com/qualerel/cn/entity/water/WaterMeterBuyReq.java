/*
 * Request body that pairs a meter id with an int amount; unlike the response classes, it is not
 * Serializable.
 */
package com.qualerel.cn.entity.water;

public class WaterMeterBuyReq {
    private int consAmount;
    private String waterId;
    public int getConsAmount() {
        return consAmount;
    }

    public String getWaterId() {
        return waterId;
    }

    public void setConsAmount(int consAmount) {
        this.consAmount = consAmount;
    }

    public void setWaterId(String waterId) {
        this.waterId = waterId;
    }
}
