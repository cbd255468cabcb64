/*
 * Wraps a list of WellListItemRespEntity under the property name ammeterList; the getter returns
 * the list reference last set, or null.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

public class WellListRespEntity implements Serializable {
    private List<WellListItemRespEntity> ammeterList;

    public List<WellListItemRespEntity> getAmmeterList() {
        return ammeterList;
    }

    public void setAmmeterList(List<WellListItemRespEntity> ammeterList) {
        this.ammeterList = ammeterList;
    }
}
