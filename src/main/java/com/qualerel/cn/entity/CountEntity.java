/*
 * Query holder for statistics: a date string that may be a month or a day, an int date type, and
 * separate meter and water-meter name strings.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class CountEntity implements Serializable{
    private String ammeterName; //电表名称
    private String date;        //月份 或 日期
    /**
     * Defaults to 0 when unset; which values mean month or day is not defined here.
     */
    private int dateType;       //日期类型
    private String waterName; //水表名称

    public String getAmmeterName() {
        return ammeterName;
    }

    public String getDate() {
        return date;
    }

    public int getDateType() {
        return dateType;
    }

    public String getWaterName() {
        return waterName;
    }

    public void setAmmeterName(String ammeterName) {
        this.ammeterName = ammeterName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setWaterName(String waterName) {
        this.waterName = waterName;
    }
}
