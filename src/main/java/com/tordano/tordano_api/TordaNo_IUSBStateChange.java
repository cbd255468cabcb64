/*
 * Listener for a device being attached, detached, or granted or denied permission.
 */
package com.tordano.tordano_api;

public interface TordaNo_IUSBStateChange {
	public void usbDeviceAttach(TordaNoDevice device);

	public void usbDeviceDetach(TordaNoDevice device);

	public void usbDevicePermission(TordaNoDevice device, boolean hasPermission);
}
