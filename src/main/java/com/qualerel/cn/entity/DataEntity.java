package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * One point of a usage series: its time label and value.
 */
public class DataEntity implements Serializable {
    private String time;
    /**
     * Kept as text, not a number.
     */
    private String value;

    public String getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }
}
