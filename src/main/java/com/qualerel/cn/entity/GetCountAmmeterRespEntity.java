/*
 * Wraps a list of AmmeterCountEntity items, each holding one meter name; stored by reference and
 * null until set.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

public class GetCountAmmeterRespEntity implements Serializable {
    private List<AmmeterCountEntity> ammeterList;

    public List<AmmeterCountEntity> getAmmeterList() {
        return ammeterList;
    }

    public void setAmmeterList(List<AmmeterCountEntity> ammeterList) {
        this.ammeterList = ammeterList;
    }
}
