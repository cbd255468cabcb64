/*
 * Callback receiving the device and its status after changes settle.
 */
package com.tordano.tordano_api;

public interface TordaNo_IDeviceStateChange {
	public void onChange(TordaNoDevice device, TordaNoDeviceStatus status);
}
