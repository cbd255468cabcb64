package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * Envelope of every main-server request: the signed-in phone and the request's own data.
 */
public class BaseReqEntity<T> implements Serializable {
    private String phone;
    /**
     * The request's own fields, serialized under data.
     */
    private T data;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setData(T data) {
        this.data = data;
    }
}
