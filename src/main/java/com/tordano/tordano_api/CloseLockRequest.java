/*
 * A close-lock request whose payload is empty, so only its command code is sent.
 */
package com.tordano.tordano_api;

class CloseLockRequest extends Request {
    public CloseLockRequest(){
        super(CommandCode.CLOSE_LOCK);
    }

    @Override
    public byte[] getPayload() {
        return new byte[0];
    }
}
