/*
 * Connect result carrying the device's firewall id and device type alongside the code and message.
 */
package com.tordano.tordano_api;

public class TordaNo_ResultConnect extends TordaNo_Result {
    public final byte[] firewallId;
    public final int deviceType;

    /**
     * Takes the firewall id and type from the ConnectResponse.
     */
    public TordaNo_ResultConnect(TordaNo_Result.ResultCode code, String msg, ConnectResponse response) {
        this(code, msg, response.firewallId, response.deviceType);
    }

    public TordaNo_ResultConnect(TordaNo_Result.ResultCode code, String msg, byte[] firewallId, int deviceType) {
        super(code, msg);
        this.firewallId = firewallId;
        this.deviceType = deviceType;
    }

    /**
     * Used for failures, with an empty firewall id and type 0.
     */
    public TordaNo_ResultConnect(TordaNo_Result result) {
        super(result);
        this.firewallId = new byte[]{};
        this.deviceType = 0;
    }

    public TordaNo_ResultConnect(TordaNo_Result result, ConnectResponse response) {
        this(result.getCode(), result.getMsg(), response);
    }
}
