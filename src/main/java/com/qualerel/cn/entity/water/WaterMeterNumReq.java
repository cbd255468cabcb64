/*
 * Request holder carrying a single water meter number string, null until set.
 */
package com.qualerel.cn.entity.water;

public class WaterMeterNumReq {
    private String waterNumber;

    public String getWaterNumber() {
        return waterNumber;
    }

    public void setWaterNumber(String waterNumber) {
        this.waterNumber = waterNumber;
    }
}
