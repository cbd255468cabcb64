/*
 * Request for SUPER_SET_MOTOR whose payload packs six motor values.
 */
package com.tordano.tordano_api;

class SetMotorCommand extends Request {
	private MotorParams motor;

	public SetMotorCommand(MotorParams motor) {
		super(CommandCode.SUPER_SET_MOTOR);
		this.motor = motor.copy();
	}

	@Override
	public byte[] getPayload() {
		// Twelve bytes hold forward, forwardBack, reversal, reversalBack, brake and reset, two
		// bytes each at offsets 0, 2, 4, 6, 8 and 10, as produced by ByteUtils.shortToByteArr.
		byte[] payload = new byte[12];
		System.arraycopy(ByteUtils.shortToByteArr(this.motor.getForward()), 0, payload, 0, 2);
		System.arraycopy(ByteUtils.shortToByteArr(this.motor.getForwardBack()), 0, payload, 2, 2);
		System.arraycopy(ByteUtils.shortToByteArr(this.motor.getReversal()), 0, payload, 4, 2);
		System.arraycopy(ByteUtils.shortToByteArr(this.motor.getReversalBack()), 0, payload, 6, 2);
		System.arraycopy(ByteUtils.shortToByteArr(this.motor.getBrake()), 0, payload, 8, 2);
		System.arraycopy(ByteUtils.shortToByteArr(this.motor.getReset()), 0, payload, 10, 2);
		return payload;
	}
}
