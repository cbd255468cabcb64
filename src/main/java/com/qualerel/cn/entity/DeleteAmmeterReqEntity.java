/*
 * Request holder naming the single meter number to delete; null until set.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class DeleteAmmeterReqEntity implements Serializable{
    private String ammeterNumber;

    public String getAmmeterNumber() {
        return ammeterNumber;
    }

    public void setAmmeterNumber(String ammeterNumber) {
        this.ammeterNumber = ammeterNumber;
    }
}
