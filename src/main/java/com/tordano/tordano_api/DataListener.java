/*
 * Receives each chunk of bytes that the USB read loop takes from the device.
 */
package com.tordano.tordano_api;

interface DataListener {
    void onData(byte[] data);
}
