/*
 * Request for SUPER_RESET, sent with an empty payload.
 */
package com.tordano.tordano_api;

class SuperResetCommand extends Request {
	public SuperResetCommand() {
		super(CommandCode.SUPER_RESET);
	}

	@Override
	public byte[] getPayload() {
		return new byte[0];
	}
}
