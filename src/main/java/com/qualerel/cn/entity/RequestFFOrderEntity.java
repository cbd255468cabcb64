/*
 * Holds twenty request values, all strings, set and read through matching accessor pairs with no
 * validation or computation; unset fields stay null. Unlike most entities in this package it does
 * not implement Serializable, so Java object serialization of an instance fails with
 * NotSerializableException.
 */
package com.qualerel.cn.entity;

/**
 * 请求 饭发 下单 请求实体
 */
public class RequestFFOrderEntity {

    /**
     * backurl has no counterpart by that name in PayInfoEntity, which instead keeps failReturnUrl
     * and successReturnUrl; code that copies by property name leaves it unset.
     */
    private String backurl;
    private String bizType;
    private String encode;
    private String fund;
    /**
     * The property is named goosDesc, so its accessors are getGoosDesc and setGoosDesc; the
     * goodsDesc field of PayInfoEntity will not match it in any name-based copy or mapping.
     */
    private String goosDesc;
    private String merAcct;
    private String merchantCode;
    private String noticeUrl;
    private String passThrough;
    private String productId;
    private String productName;
    private String productNumber;
    /**
     * rePayTimeOut carries no unit or range check here.
     */
    private String rePayTimeOut;
    private String requestId;
    /**
     * requestStartTime is free text; its format and time zone are whatever the caller writes,
     * since nothing here builds or parses it.
     */
    private String requestStartTime;
    private String requestType;
    /**
     * signature is an inert string; setting other fields afterwards does not refresh it.
     */
    private String signature;
    /**
     * subAppid is another field with no PayInfoEntity counterpart.
     */
    private String subAppid;
    private String totalBizType;
    /**
     * totalPrice and fund stay strings, so amounts pass through unchanged, with no parsing,
     * rounding or check that they agree.
     */
    private String totalPrice;

    public String getBackurl() {
        return backurl;
    }

    public String getBizType() {
        return bizType;
    }

    public String getEncode() {
        return encode;
    }

    public String getFund() {
        return fund;
    }

    public String getGoosDesc() {
        return goosDesc;
    }

    public String getMerAcct() {
        return merAcct;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getPassThrough() {
        return passThrough;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getRePayTimeOut() {
        return rePayTimeOut;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestStartTime() {
        return requestStartTime;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getSignature() {
        return signature;
    }

    public String getSubAppid() {
        return subAppid;
    }

    public String getTotalBizType() {
        return totalBizType;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setBackurl(String backurl) {
        this.backurl = backurl;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setFund(String fund) {
        this.fund = fund;
    }

    public void setGoosDesc(String goosDesc) {
        this.goosDesc = goosDesc;
    }

    public void setMerAcct(String merAcct) {
        this.merAcct = merAcct;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setPassThrough(String passThrough) {
        this.passThrough = passThrough;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setRePayTimeOut(String rePayTimeOut) {
        this.rePayTimeOut = rePayTimeOut;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestStartTime(String requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSubAppid(String subAppid) {
        this.subAppid = subAppid;
    }

    public void setTotalBizType(String totalBizType) {
        this.totalBizType = totalBizType;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
