/*
 * Request holder carrying paging values plus phone, well area and well address strings. The paging
 * values are strings rather than ints, so callers must format numbers themselves, for example page
 * 2 as "2"; nothing here parses or checks them.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class ApplyListReqEntity implements Serializable{
    private String pageNumber;
    private String pageSize;
    private String phone;
    private String wellAddress;
    private String wellArea;

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPhone() {
        return phone;
    }

    public String getWellAddress() {
        return wellAddress;
    }

    public String getWellArea() {
        return wellArea;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWellAddress(String wellAddress) {
        this.wellAddress = wellAddress;
    }

    public void setWellArea(String wellArea) {
        this.wellArea = wellArea;
    }
}
