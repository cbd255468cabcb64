/*
 * Command codes with their wire values, plus a lookup from a received byte back to its constant.
 */
package com.tordano.tordano_api;

enum CommandCode {
	CMD_NULL(-1),
	AT_DEVICE_ID(0),
	CONNECT(1),
	HEARTBEAT(2),
	OPEN_LOCK(3),
	CLOSE_LOCK(4),
	SET_PARAM(5),
	UPDATE_KEY(6),
	SUPER_CONNECT(32),
	SUPER_SET_MOTOR(33),
	SUPER_RESET(35);
	
	private int code;

	private CommandCode(int code) {
		this.code = code;
	}

	/**
	 * The byte is read unsigned, 0 to 255, so 32 matches SUPER_CONNECT; an unknown byte yields
	 * CMD_NULL rather than null.
	 */
	public static CommandCode fromCode(byte code) {
        for (CommandCode commandCode : values()) {
            if (commandCode.getCode() == Byte.toUnsignedInt(code)) {
                return commandCode;
            }
        }

		return CMD_NULL;
	}

	public int getCode() {
		return this.code;
	}
}
