/*
 * Holds six short motor values: forward, forward return, reverse, reverse return, brake and brake
 * recovery. They are assigned only in the constructor, because the fields are private and have no
 * setters. Both copy and the copy constructor make a new holder with the same six values. toString
 * prints the values as three CRLF-terminated lines, each holding two of them.
 */
package com.tordano.tordano_api;

import java.util.Locale;

class MotorParams {
    private short forward, forwardBack, reversal, reversalBack, brake, reset;

    /**
     * @param forward     正转
     * @param forwardBack 正转回位
     * @param reversal    反转
     * @param reversalBack    反转回位
     * @param brake       刹车
     * @param reset       刹车恢复
     */
    public MotorParams(short forward, short forwardBack, short reversal, short reversalBack, short brake, short reset) {
        this.forward = forward;
        this.forwardBack = forwardBack;
        this.reversal = reversal;
        this.reversalBack = reversalBack;
        this.brake = brake;
        this.reset = reset;
    }

    public MotorParams(MotorParams params) {
        this(params.getForward(), params.getForwardBack(), params.getReversal(), params.getReversalBack(), params.getBrake(), params.getReset());
    }

    public short getForward() {
        return forward;
    }

    public short getForwardBack() {
        return forwardBack;
    }

    public short getReversal() {
        return reversal;
    }

    public short getReversalBack() {
        return reversalBack;
    }

    public short getBrake() {
        return brake;
    }

    public short getReset() {
        return reset;
    }

    public MotorParams copy() {
        return new MotorParams(this);
    }

    @Override
    public String toString() {
        // The values print as signed decimals, so a stored 0xFFFF shows as -1, and every line ends
        // in CRLF.
        return String.format(Locale.CHINA, "forward=%d,forwardBack=%d\r\nreversal=%d,reversalBack=%d\r\nbrake=%d,reset=%d\r\n",
                this.getForward(), this.getForwardBack(), this.getReversal(), this.getReversalBack(), this.getBrake(), this.getReset());
    }
}
