package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * Answer of the lock server's operation check: code 0 allows the operation, msg explains a refusal.
 */
public class BaseLockRespNewEntity implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
