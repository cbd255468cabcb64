/*
 * Holds one int, operPermission, which reads 0 until its setter runs; the class adds no checks on
 * its value.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class OperPermissionRespEntity implements Serializable {
    private int operPermission;

    public int getOperPermission() {
        return operPermission;
    }

    public void setOperPermission(int operPermission) {
        this.operPermission = operPermission;
    }
}
