package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * Envelope of every main-server answer: status 0 is ok, 4 an unknown or expired token, 8 missing
 * user details; message explains any other status.
 */
public class BaseRespEntity<T> implements Serializable {
    private int status;
    private String message;
    /**
     * Parsed as the T of the call's declared type; null when the answer has none.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
