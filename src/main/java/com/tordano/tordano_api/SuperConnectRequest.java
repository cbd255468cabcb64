/*
 * A connect request sent under the super-connect command, with the same timestamped payload.
 */
package com.tordano.tordano_api;

class SuperConnectRequest extends ConnectRequest {
    public SuperConnectRequest(byte[] data) {
        super(CommandCode.SUPER_CONNECT, data);
    }
}
