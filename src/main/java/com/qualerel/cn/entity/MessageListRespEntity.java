/*
 * Wraps one list of MessageDetailEntity; the getter returns the very list reference last set, or
 * null before any set.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

public class MessageListRespEntity implements Serializable {
    private List<MessageDetailEntity> list;

    public List<MessageDetailEntity> getList() {
        return list;
    }

    public void setList(List<MessageDetailEntity> list) {
        this.list = list;
    }
}
