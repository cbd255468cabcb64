/*
 * Serializable response for one month of water bills. The outer object carries a month label, two
 * int totals and a list of per-meter bill entries. Each entry holds its own month, totals, meter
 * name and number, and a list of dated line items. These classes only store values, and no total
 * is computed from the lists here.
 */
package com.qualerel.cn.entity.water;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaterMeterBillsMonthResp implements Serializable {

    /**
     * Null until setList is called, unlike the nested entity's list. Under Java serialization the
     * list object placed here must itself be serializable.
     */
    private List<WaterMeterBillEntity> list;
    private String month;
    private int totalConsumption;
    private int totalRecharge;

    public List<WaterMeterBillEntity> getList() {
        return list;
    }

    public String getMonth() {
        return month;
    }

    public int getTotalConsumption() {
        return totalConsumption;
    }

    public int getTotalRecharge() {
        return totalRecharge;
    }


    public void setList(List<WaterMeterBillEntity> list) {
        this.list = list;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setTotalConsumption(int totalConsumption) {
        this.totalConsumption = totalConsumption;
    }

    public void setTotalRecharge(int totalRecharge) {
        this.totalRecharge = totalRecharge;
    }


    /**
     * Static nested, so it can be created and serialized without an outer instance.
     */
    public static class WaterMeterBillEntity implements Serializable {
        private String month;
        private int totalConsumption;
        private int totalRecharge;
        private String waterName;
        private String waterNumber;
        /**
         * Starts as an empty ArrayList, so getList returns null only after setList(null).
         */
        private List<WaterBillChildEntity> list = new ArrayList<>();

        public List<WaterBillChildEntity> getList() {
            return list;
        }

        public String getMonth() {
            return month;
        }


        public int getTotalConsumption() {
            return totalConsumption;
        }

        public int getTotalRecharge() {
            return totalRecharge;
        }

        public String getWaterName() {
            return waterName;
        }

        public String getWaterNumber() {
            return waterNumber;
        }

        /**
         * Replaces the initial list instead of adding to it, and keeps the passed list by
         * reference.
         */
        public void setList(List<WaterBillChildEntity> list) {
            this.list = list;
        }

        public void setMonth(String month) {
            this.month = month;
        }


        public void setTotalConsumption(int totalConsumption) {
            this.totalConsumption = totalConsumption;
        }

        public void setTotalRecharge(int totalRecharge) {
            this.totalRecharge = totalRecharge;
        }

        public void setWaterName(String waterName) {
            this.waterName = waterName;
        }

        public void setWaterNumber(String waterNumber) {
            this.waterNumber = waterNumber;
        }


    }



}
