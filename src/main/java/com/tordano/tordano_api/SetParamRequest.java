/*
 * A set-param request: up to 20 bytes of data in a 24-byte zero-padded block, followed by one
 * value byte.
 */
package com.tordano.tordano_api;

import java.util.Arrays;

class SetParamRequest extends Request {
    private final byte[] params = new byte[24];
    private final byte value;

    public SetParamRequest(byte[] params, byte value) {
        super(CommandCode.SET_PARAM);
        Arrays.fill(this.params, (byte) 0);
        this.value = value;
        // Only the first 20 bytes are copied, so the last 4 always stay zero. For example, 8 input
        // bytes give 8 data bytes and 16 zeros.
        System.arraycopy(params, 0, this.params, 0, Math.min(20,params.length));
    }

    @Override
    public byte[] getPayload() {
        // The payload is always 25 bytes long, with the value byte at index 24.
        byte[] vec = new byte[params.length + 1];
        System.arraycopy(params, 0, vec, 0, params.length);
        vec[params.length] = this.value;
        return vec;
    }
}
