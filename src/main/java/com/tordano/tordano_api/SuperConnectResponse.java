/*
 * A connect reply under the super-connect command, parsed with the same 42-byte layout.
 */
package com.tordano.tordano_api;

class SuperConnectResponse extends ConnectResponse {
    public SuperConnectResponse(byte[] data) {
        super(CommandCode.SUPER_CONNECT, data);
    }
}
