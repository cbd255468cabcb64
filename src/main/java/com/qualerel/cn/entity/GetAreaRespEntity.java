/*
 * Wraps a list of GetAreaListItemRespEntity items under the field name data; null until set.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;
import java.util.List;

public class GetAreaRespEntity implements Serializable{
    private List<GetAreaListItemRespEntity>  data;

    public List<GetAreaListItemRespEntity> getData() {
        return data;
    }

    public void setData(List<GetAreaListItemRespEntity> data) {
        this.data = data;
    }
}
