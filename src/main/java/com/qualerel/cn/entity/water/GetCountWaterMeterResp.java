/*
 * Serializable holder for one list of strings, stored and returned by reference and null until
 * set.
 */
package com.qualerel.cn.entity.water;

import java.io.Serializable;
import java.util.List;

public class GetCountWaterMeterResp implements Serializable {

    private List<String> ammeterList ;


    public List<String> getAmmeterList() {
        return ammeterList;
    }

    public void setAmmeterList(List<String> ammeterList) {
        this.ammeterList = ammeterList;
    }
}
