/*
 * Base of every request and response: it holds the command code and whether the packet is sent or
 * received.
 */
package com.tordano.tordano_api;

abstract class Packet {
    enum Direction{
        SEND,RECV
    }
    public final CommandCode command;
    public final Direction direction;

    public Packet(CommandCode cmd, Direction direction){
        this.command = cmd;
        this.direction = direction;
    }
}
