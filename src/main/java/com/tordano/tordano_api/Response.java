/*
 * Base for parsed replies, marked as received; by default a reply maps to an ok result.
 */
package com.tordano.tordano_api;

abstract class Response extends Packet {
    public Response(CommandCode cmd) {
        super(cmd, Direction.RECV);
    }

    public TordaNo_Result toResult(){
        return TordaNo_Result.ok();
    }
}
