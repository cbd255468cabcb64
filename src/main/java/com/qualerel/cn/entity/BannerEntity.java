/*
 * Holds one banner item: a picture string, an int resource value and an int sequence; both ints
 * default to 0 when unset.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class BannerEntity implements Serializable{
    private String pic;
    private int resouce;
    /**
     * Only stored; no sorting by this value happens here.
     */
    private int seq;

    public String getPic() {
        return pic;
    }

    public int getResouce() {
        return resouce;
    }

    public int getSeq() {
        return seq;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setResouce(int resouce) {
        this.resouce = resouce;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
