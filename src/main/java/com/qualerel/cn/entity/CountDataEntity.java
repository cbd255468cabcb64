/*
 * Holds three parallel series of DataEntity points, for amount, electricity and water consumption.
 * The three lists are independent references, and nothing here requires them to share a length or
 * an order.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

public class CountDataEntity implements Serializable{

    /**
     * Null until set, so an unset series stays null rather than empty.
     */
    private List<DataEntity> consAmountList; //额度消费
    private List<DataEntity> consElectricityList;//电量消费
    private List<DataEntity> consWaterList;//水量消费

    public List<DataEntity> getConsAmountList() {
        return consAmountList;
    }

    public List<DataEntity> getConsElectricityList() {
        return consElectricityList;
    }

    public List<DataEntity> getConsWaterList() {
        return consWaterList;
    }

    public void setConsAmountList(List<DataEntity> consAmountList) {
        this.consAmountList = consAmountList;
    }

    public void setConsElectricityList(List<DataEntity> consElectricityList) {
        this.consElectricityList = consElectricityList;
    }

    public void setConsWaterList(List<DataEntity> consWaterList) {
        this.consWaterList = consWaterList;
    }
}
