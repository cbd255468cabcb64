/*
 * Checked exception with a message, declared by the device's packet sending.
 */
package com.tordano.tordano_api;

class ProtocolException extends Exception {
	public ProtocolException(String msg) {
		super(msg);
	}
}
