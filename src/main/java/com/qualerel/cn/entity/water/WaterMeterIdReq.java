/*
 * Request holder carrying a single user water id string, null until set.
 */
package com.qualerel.cn.entity.water;

public class WaterMeterIdReq {
    private String userWaterId;

    public String getUserWaterId() {
        return userWaterId;
    }

    public void setUserWaterId(String userWaterId) {
        this.userWaterId = userWaterId;
    }
}
