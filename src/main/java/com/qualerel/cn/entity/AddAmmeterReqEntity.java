/*
 * Request holder pairing a meter description with a meter number string; both start null and are
 * assigned only by their setters, with no validation.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class AddAmmeterReqEntity implements Serializable {
    private String ammeterDesc;     //电表描述
    private String ammeterNumber;   //电表Id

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
