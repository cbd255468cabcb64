/*
 * Holds a single meter name string, null until set; it is the element type of
 * GetCountAmmeterRespEntity's list.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class AmmeterCountEntity implements Serializable{
    private String ammeterName;

    public String getAmmeterName() {
        return ammeterName;
    }

    public void setAmmeterName(String ammeterName) {
        this.ammeterName = ammeterName;
    }
}
