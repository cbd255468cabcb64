/*
 * Bulk-transfer link to one USB device. send opens the device when no connection is held: it
 * claims interface 0, finds the read and write endpoints, and starts a reader thread. It then
 * writes the data in chunks of at most 64 bytes. The reader thread takes up to 64 bytes per
 * transfer and passes each chunk to the DataListener. close releases the connection and waits for
 * the reader thread to end.
 */
package com.tordano.tordano_api;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

class UsbDriver {
    private final UsbDevice usbDevice;
    private final DataListener listener;
    private UsbManager usbManager;

    /**
     * Non-null only between a successful open and close; readLoop checks it to know when to stop.
     */
    private UsbDeviceConnection connection;
    private UsbEndpoint inEndpoint, outEndpoint;
    private TaskThread readThread;

    public UsbDriver(UsbManager usbManager, UsbDevice usbDevice, DataListener listener) {
        this.usbManager = usbManager;
        this.usbDevice = usbDevice;
        this.listener = listener;
    }

    private void open() throws ProtocolException, InterruptedException {
        // Stops any earlier reader thread first, so only one loop reads from the device.
        if(readThread != null){
            readThread.interrupt();
            readThread.join();
        }
        connection = usbManager.openDevice(usbDevice);
        if(connection == null){
            throw new ProtocolException("open device failed");
        }
        // Only interface 0 is searched for endpoints.
        UsbInterface intf = usbDevice.getInterface(0);
        int countEndpoint = intf.getEndpointCount();
        for(int i = 0; i < countEndpoint ;i++){
            UsbEndpoint endpoint = intf.getEndpoint(i);
            // Endpoints are chosen by fixed address, 0x82 for reading and 0x02 for writing; if
            // either is absent the open fails and the connection is released.
            if(endpoint.getAddress() == 0x82){
                inEndpoint = endpoint;
            }else if(endpoint.getAddress() == 0x02){
                outEndpoint = endpoint;
            }
        }

        if(inEndpoint == null || outEndpoint == null){
            connection.close();
            connection = null;
            inEndpoint = outEndpoint = null;
            throw new ProtocolException("no found read or write endpoint on this device");
        }

        // Passing true forces the claim even if a kernel driver holds the interface. The reader
        // starts only after the claim succeeds.
        if(connection.claimInterface(intf,true)){
            readThread = new TaskThread(this::readLoop);
            readThread.start();
        }else {
            connection.close();
            connection = null;
            inEndpoint = outEndpoint = null;
            throw new ProtocolException("claimInterface failed");
        }
    }

    /**
     * Runs until the connection is cleared or a transfer returns zero or less; a timeout of 0
     * blocks until data or error. It reads through the connection it started with, which a close
     * on another thread makes fail rather than null.
     */
    private void readLoop(){
        UsbDeviceConnection conn = connection;
        UsbEndpoint endpoint = inEndpoint;
        while (connection != null) {
            byte[] buff = new byte[64];
            int bytesRead = conn.bulkTransfer(endpoint,buff,buff.length,0);
            if(bytesRead <= 0){
                break;
            }
            byte[] data = new byte[bytesRead];
            System.arraycopy(buff,0,data,0,bytesRead);
            // Runs on the reader thread, so the listener is called on that thread, not on the one
            // that calls send.
            listener.onData(data);
        }
    }

    public void close() throws InterruptedException {
        // The connection is closed before the join, so the reader's blocking transfer fails and
        // its loop can exit.
        if(connection != null){
            connection.close();
            connection = null;
            inEndpoint = outEndpoint = null;
            usbManager = null;
        }

        if(readThread != null){
            readThread.interrupt();
            readThread.join();
            readThread = null;
        }
    }

    public void send(byte[] buff) throws ProtocolException, InterruptedException {
        if (connection == null) {
            open();
        }
        int size = buff.length;
        int sent;
        // Each transfer writes at most 64 bytes from offset buff.length - size, with a 1000 ms
        // timeout, and moves on by the count actually sent. For example, 150 bytes go out as 64,
        // 64 and 22 when each write completes in full.
        while (size > 0){
            int len = Math.min(size,64);
            sent = connection.bulkTransfer(outEndpoint, buff, buff.length - size, len, 1000);
            if(sent < 0){
                Log.e("TordaNo_USBDriver","bulkTransfer failed result="+sent);
                throw new ProtocolException("send data to endpoint failed");
            }
            size -= sent;
        }
    }
}
