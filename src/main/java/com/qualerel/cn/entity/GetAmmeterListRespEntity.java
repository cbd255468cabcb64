/*
 * Wraps the list of AmmeterInfoEntity records; the list is stored and returned by reference and is
 * null until set.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

public class GetAmmeterListRespEntity implements Serializable {
    private List<AmmeterInfoEntity> ammeterList;  //电表信息列表

    public List<AmmeterInfoEntity> getAmmeterList() {
        return ammeterList;
    }

    public void setAmmeterList(List<AmmeterInfoEntity> ammeterList) {
        this.ammeterList = ammeterList;
    }
}
