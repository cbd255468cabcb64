/*
 * Holds six response strings with plain accessors and no parsing; unset fields are null, and the
 * class does not implement Serializable.
 */
package com.qualerel.cn.entity;

/**
 *  微信饭发下单 响应实体
 */
public class ResponseWXFFOrderEntity {

    private String errorMsg;
    private String passThrough;
    /**
     * The field pay_info keeps its underscore, so the accessors are getPay_info and setPay_info
     * and the bean property name is pay_info.
     */
    private String pay_info;
    private String requestId;
    /**
     * result and errorMsg are independent strings; nothing here ties one to the other.
     */
    private String result;
    private String signature;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPassThrough() {
        return passThrough;
    }

    public String getPay_info() {
        return pay_info;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResult() {
        return result;
    }

    public String getSignature() {
        return signature;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setPassThrough(String passThrough) {
        this.passThrough = passThrough;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
