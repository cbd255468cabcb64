package com.tordano.tordano_api;

/**
 * The first body byte is decoded as heartbeat flags; the rest hold nonce, device id, token and a
 * status at index 41.
 */
class ConnectResponse extends HeartbeatResponse {
    public final byte status;
    public final byte[] nonce = new byte[16];
    public final byte[] deviceId = new byte[4];
    public final byte[] token = new byte[20];

    public ConnectResponse(CommandCode cmd, byte[] data) {
        super(cmd, data[0]);
        System.arraycopy(data, 1, this.nonce, 0, 16);
        System.arraycopy(data, 17, this.deviceId, 0, 4);
        System.arraycopy(data, 21, this.token, 0, 20);
        this.status = data[41];
    }

    public ConnectResponse(byte[] data) {
        this(CommandCode.CONNECT, data);
    }

    @Override
    public TordaNo_Result toResult() {
        return new TordaNo_ResultConnect(TordaNo_Result.ok(),this);
    }
}
