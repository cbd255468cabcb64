package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * Envelope of the lock server's writes: code 0 is ok, msg explains any other code.
 */
public class BaseLockRespEntity implements Serializable {
    /**
     * A missing code stays 0, the value for ok.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
