/*
 * An open-lock request whose payload is empty, so only its command code is sent.
 */
package com.tordano.tordano_api;

class OpenLockRequest extends Request {
    public OpenLockRequest() {
        super(CommandCode.OPEN_LOCK);
    }

    @Override
    public byte[] getPayload() {
        return new byte[0];
    }
}
