package com.tordano.tordano_api;

/**
 * The first body byte is decoded as heartbeat flags; the rest hold firewall id, device id, token
 * and the device type at index 41.
 */
class ConnectResponse extends HeartbeatResponse {
    public final byte deviceType;
    public final byte[] firewallId = new byte[16];
    public final byte[] deviceId = new byte[4];
    public final byte[] token = new byte[20];

    public ConnectResponse(CommandCode cmd, byte[] data) {
        super(cmd, data[0]);
        System.arraycopy(data, 1, this.firewallId, 0, 16);
        System.arraycopy(data, 17, this.deviceId, 0, 4);
        System.arraycopy(data, 21, this.token, 0, 20);
        this.deviceType = data[41];
    }

    public ConnectResponse(byte[] data) {
        this(CommandCode.CONNECT, data);
    }

    @Override
    public TordaNo_Result toResult() {
        return new TordaNo_ResultConnect(TordaNo_Result.ok(),this);
    }
}
