/*
 * An update-key request whose payload is exactly the bytes of the key, copied at construction, of
 * any length.
 */
package com.tordano.tordano_api;

class UpdateKeyRequest extends Request {
    private final byte[] key;

    public UpdateKeyRequest(byte[] key){
        super(CommandCode.UPDATE_KEY);
        this.key = new byte[key.length];
        System.arraycopy(key,0,this.key,0,key.length);
    }

    @Override
    public byte[] getPayload() {
        return this.key;
    }
}
