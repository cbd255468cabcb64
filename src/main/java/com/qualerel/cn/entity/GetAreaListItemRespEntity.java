package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * One dictionary entry of the lock server: the label shown and the value sent.
 */
public class GetAreaListItemRespEntity implements Serializable {
    private String dictLabel;
    /**
     * The value sent back to the server, not the label shown.
     */
    private String dictValue;

    public String getDictLabel() {
        return dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }
}
