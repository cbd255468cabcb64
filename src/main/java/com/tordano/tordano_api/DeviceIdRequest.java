/*
 * Builds the plain AT text query for the device id, which goes out without any frame or
 * encryption.
 */
package com.tordano.tordano_api;

class DeviceIdRequest extends Request {
    public DeviceIdRequest() {
        super(CommandCode.AT_DEVICE_ID);
    }

    @Override
    public byte[] getPayload() {
        return "AT+DEVID\r\n".getBytes();
    }
}
