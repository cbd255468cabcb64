/*
 * Wraps a list of name strings; the setter stores the given list reference directly and the getter
 * returns that same reference.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

public class AmmeterNameListEntity implements Serializable {
    private List<String> ammeterNameList;

    public List<String> getAmmeterNameList() {
        return ammeterNameList;
    }

    public void setAmmeterNameList(List<String> ammeterNameList) {
        this.ammeterNameList = ammeterNameList;
    }
}
