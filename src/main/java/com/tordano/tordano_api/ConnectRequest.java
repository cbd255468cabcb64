/*
 * Builds connect requests that send a 4-byte timestamp of the current time in seconds, followed by
 * a copy of the given data.
 */
package com.tordano.tordano_api;

class ConnectRequest extends Request {
    private final byte[] payload;

    public ConnectRequest(CommandCode command, byte[] data) {
        super(command);
        // The data is copied, so changing the caller's array later does not change the request.
        this.payload = new byte[data.length];
        System.arraycopy(data, 0, this.payload, 0, data.length);
    }

    public ConnectRequest(byte[] data) {
        this(CommandCode.CONNECT, data);
    }

    @Override
    public byte[] getPayload() {
        // For example, 16 data bytes give a 20-byte payload, with the timestamp in bytes 0-3 and
        // the data from byte 4.
        byte[] vec = new byte[payload.length + 4];
        byte[] time = ByteUtils.intToByteArray((int) (System.currentTimeMillis() / 1000));
        System.arraycopy(time, 0, vec, 0, time.length);
        System.arraycopy(payload, 0, vec, 4, payload.length);
        return vec;
    }
}
