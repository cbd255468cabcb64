/*
 * Device-id reply result: the code and message, plus the device id and the random string that
 * TordaNoDevice mixes into the auth key; failures carry empty strings.
 */
package com.tordano.tordano_api;

public class TordaNo_ResultATGetDeviceId extends TordaNo_Result {
    public final String deviceId;
    public final String random;

    TordaNo_ResultATGetDeviceId(TordaNo_Result.ResultCode code, String msg, String deviceId, String random) {
        super(code, msg);
        this.deviceId = deviceId;
        this.random = random;
    }

    TordaNo_ResultATGetDeviceId(TordaNo_Result result, String deviceId, String random) {
        this(result.getCode(), result.getMsg(), deviceId, random);
    }
}
