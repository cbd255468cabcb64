/*
 * Base for outgoing packets; each subclass supplies the payload bytes that the frame builders
 * wrap.
 */
package com.tordano.tordano_api;

abstract class Request extends Packet {

    public Request(CommandCode cmd) {
        super(cmd, Direction.SEND);
    }

    public abstract byte[] getPayload();
}
