package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of lock applications: the rows and the total count; code 0 is ok.
 */
public class ApplyListRespEntity implements Serializable {
    /**
     * A missing code field stays 0 after parsing, and so reads as ok.
     */
    private int code;
    private String msg;
    private int total;
    private List<ApplyListItemRespEntity> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the answer has no rows field.
     */
    public List<ApplyListItemRespEntity> getRows() {
        return rows;
    }
}
