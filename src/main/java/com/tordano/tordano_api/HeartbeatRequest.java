/*
 * A heartbeat request that sends a copy of the given bytes behind a leading byte of 1.
 */
package com.tordano.tordano_api;

class HeartbeatRequest extends Request {
    private final byte[] data;

    public HeartbeatRequest(byte[] data) {
        super(CommandCode.HEARTBEAT);
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);
    }

    @Override
    public byte[] getPayload() {
        // For example, a 16-byte key gives a 17-byte payload.
        byte[] bytes = new byte[data.length + 1];
        bytes[0] = 1;
        System.arraycopy(data, 0, bytes, 1, data.length);
        return bytes;
    }
}
