/*
 * Carries nineteen payment-related values, all as strings, through matching getter and setter
 * pairs; it computes, validates and formats nothing. A caller fills the fields with setters and
 * another reads them back with getters, so the values it holds are exactly those last set, and any
 * unset field stays null.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * Shares many field names with RequestFFOrderEntity, but has goodsDesc, failReturnUrl and
 * successReturnUrl where that class has goosDesc, backurl, requestStartTime and subAppid, so a
 * copy that matches by property name leaves those fields unset.
 */
public class PayInfoEntity implements Serializable {

    private String bizType;
    private String encode;
    /**
     * failReturnUrl, successReturnUrl and noticeUrl are plain strings; nothing in this class
     * checks that they are well-formed URLs.
     */
    private String failReturnUrl;
    /**
     * fund is kept as text; nothing here checks that it is numeric or relates it to totalPrice.
     */
    private String fund;
    private String goodsDesc;
    private String merAcct;
    private String merchantCode;
    private String noticeUrl;
    private String passThrough;
    private String productId;
    private String productName;
    private String productNumber;
    /**
     * rePayTimeOut is kept as a string with no unit or range check in this class.
     */
    private String rePayTimeOut;
    private String requestId;
    private String requestType;
    /**
     * signature is stored as given and is never recomputed here, so changing any other field after
     * setting it leaves it unchanged.
     */
    private String signature;
    private String successReturnUrl;
    private String totalBizType;
    /**
     * totalPrice is a string, so no rounding, scale or currency handling happens in this class;
     * comparisons on it are textual unless the caller parses it.
     */
    private String totalPrice;

    public String getBizType() {
        return bizType;
    }

    public String getEncode() {
        return encode;
    }

    public String getFailReturnUrl() {
        return failReturnUrl;
    }

    public String getFund() {
        return fund;
    }

    public String getGoodsDesc() {
        return goodsDesc;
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

    public String getRequestType() {
        return requestType;
    }

    public String getSignature() {
        return signature;
    }

    public String getSuccessReturnUrl() {
        return successReturnUrl;
    }

    public String getTotalBizType() {
        return totalBizType;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setFailReturnUrl(String failReturnUrl) {
        this.failReturnUrl = failReturnUrl;
    }

    public void setFund(String fund) {
        this.fund = fund;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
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

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSuccessReturnUrl(String successReturnUrl) {
        this.successReturnUrl = successReturnUrl;
    }

    public void setTotalBizType(String totalBizType) {
        this.totalBizType = totalBizType;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
