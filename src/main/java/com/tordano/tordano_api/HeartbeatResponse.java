/*
 * Decodes one status byte into flag bits, and sets the active flag from the lowest bit alone.
 */
package com.tordano.tordano_api;

class HeartbeatResponse extends Response {
    public final boolean active;
    public final boolean[] bits;

    public HeartbeatResponse(byte val) {
        this(CommandCode.HEARTBEAT, val);
    }

    public HeartbeatResponse(CommandCode cmd, byte val) {
        super(cmd);
        this.bits = ByteFlags.decodeFlags(val);
        // Only bit 0 counts here, so 0x03 is active and 0x02 is not.
        this.active = (val & 0x01) == 1;
    }

    public HeartbeatResponse(byte[] data) {
        this(data[0]);
    }
}
