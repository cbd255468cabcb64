/*
 * Request holder with a dictionary type string and a phone string; the underscore in the field
 * name yields the accessors getDict_type and setDict_type.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class GetAreaReqEntity implements Serializable{
    private String dict_type;
    private String phone;

    public String getDict_type() {
        return dict_type;
    }

    public String getPhone() {
        return phone;
    }

    public void setDict_type(String dict_type) {
        this.dict_type = dict_type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
