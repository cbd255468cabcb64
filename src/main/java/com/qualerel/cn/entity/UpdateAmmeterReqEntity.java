/*
 * Pairs two strings, ammeterNumber and ammeterDesc, with plain accessors; neither is checked for
 * presence or format, and both start null.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class UpdateAmmeterReqEntity implements Serializable {
    private String ammeterDesc;
    private String ammeterNumber;

    public String getAmmeterDesc() {
        return ammeterDesc;
    }

    public String getAmmeterNumber() {
        return ammeterNumber;
    }

    public void setAmmeterDesc(String ammeterDesc) {
        this.ammeterDesc = ammeterDesc;
    }

    public void setAmmeterNumber(String ammeterNumber) {
        this.ammeterNumber = ammeterNumber;
    }
}
