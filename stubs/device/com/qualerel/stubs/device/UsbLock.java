// Stands in for the USB lock device: a simulated lock behind Robolectric's USB shadows, answering
// the device-id line and the secure frames (connect, heartbeat, open, close) as the SDK expects.
package com.qualerel.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The lock, keyed with UsbLcokActivity's key: attach() plugs it in, detach() pulls it out. Tests
 * name both shadows: {@code @Config(shadows = {UsbLock.Connection.class, UsbLock.Manager.class})}.
 * Robolectric's connection shadow writes every bulk transfer, reads too, to the outgoing stream, so
 * Connection hands the lock's data to reads from endpoint 0x82; Manager answers the permission
 * request as the user would.
 * <p>
 * Switches: grant (the user's answer), silent (answers nothing, heartbeats stop), split (each
 * answer in two USB reads), refuseId (an error line for AT+DEVID), spoil (flips the n-th byte from
 * the end of each secure answer: 1 the tail, 2 or 3 the checksum), lateWrites (the host's writes
 * return 200 ms late, after the answer has been read). A lock pulled out can't be opened.
 */
public class UsbLock {
    /** The key UsbLcokActivity connects with. */
    public static final byte[] APP_KEY = "DEVICE_KEY_HERE_".getBytes();
    private static final int CONNECT = 1, HEARTBEAT = 2, OPEN_LOCK = 3, CLOSE_LOCK = 4;
    private static final int HEARTBEAT_MS = 1000;
    private static UsbLock current;

    public final String deviceId = "86001234";
    public final byte[] firmwareId = "FW-LOCK-V1.02-01".getBytes();
    public final int deviceType = 2;
    /** Hall sensors, reported as bits 4-7 then bit 3 of the state byte; bit 0 is the motor. */
    public final boolean[] hall = new boolean[5];
    public volatile boolean motor, connected;
    public volatile boolean grant = true, silent, split, refuseId, lateWrites;
    public volatile int spoil;

    private final SecureRandom random = new SecureRandom();
    private String nonce;
    /** The key with the random's digits XORed in from byte 10. */
    private byte[] sessionKey;
    private UsbDevice device;
    private Connection connection;
    private Timer heartbeat;

    /** Plugs the lock in (no permission yet) and sends the attach broadcast. */
    public UsbDevice attach() {
        UsbEndpoint in = new UsbEndpoint(0x82, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface intf = new UsbInterface(0, 0, "lock", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        intf.setEndpoints(new Parcelable[]{in, out});
        UsbConfiguration config = new UsbConfiguration(1, "lock", 0x80, 50);
        config.setInterfaces(new Parcelable[]{intf});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1a86, 0x7523, 0, 0, 0, "lock maker",
                "USB lock", "1.0", new UsbConfiguration[]{config}, deviceId, false, false, false, false,
                false).build(new IUsbSerialReader.Default());
        current = this;
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, false);
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        return device;
    }

    /** Pulls the lock out: the host closes its connection when it hears the broadcast. */
    public void detach() {
        if (device != null) {
            shadowOf(usbManager()).removeUsbDevice(device);
            broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED);
            device = null;
        }
    }

    private static UsbManager usbManager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    private void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** The user's answer to the permission dialog, sent back through the host's PendingIntent. */
    private void answerPermission(PendingIntent intent) {
        boolean granted = grant;
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, granted);
        try {
            intent.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                    .putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host opened the device: read what it sends until it closes. */
    private synchronized void plugged(Connection c) {
        connection = c;
        // one random a power-up, so that the host's resent AT+DEVID gets the same answer
        nonce = String.format("%06d", random.nextInt(1000000));
        sessionKey = new byte[16];
        System.arraycopy(APP_KEY, 0, sessionKey, 0, 16);
        byte[] mix = nonce.getBytes();
        for (int i = 0; i < mix.length && 10 + i < 16; i++) {
            sessionKey[10 + i] ^= mix[i];
        }
        Thread reader = new Thread(() -> read(c), "usb-lock");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Connection c) {
        DataInputStream in = new DataInputStream(c.getOutgoingDataStream());
        while (!c.closed) {
            try {
                // the pipe wakes a waiting reader only once a second, so look every few ms
                if (in.available() == 0) {
                    Thread.sleep(5);
                    continue;
                }
                int b = in.readUnsignedByte();
                if (b == 'A') {
                    StringBuilder line = new StringBuilder("A");
                    while (line.charAt(line.length() - 1) != '\n') {
                        line.append((char) in.readUnsignedByte());
                    }
                    if (line.toString().equals("AT+DEVID\r\n")) {
                        answerDeviceId();
                    }
                } else if (b == 0xaa) {
                    int len = in.readUnsignedShort();
                    byte[] rest = new byte[len + 3];
                    in.readFully(rest);
                    onFrame(len, rest);
                }
            } catch (IOException | InterruptedException e) {
                break; // closed under the read
            }
        }
        connected = false;
        stopHeartbeat();
    }

    private synchronized void answerDeviceId() {
        if (refuseId) {
            write("+ERROR\r\n".getBytes());
            return;
        }
        write(("+DEVID:" + deviceId + "," + nonce + "\r\n").getBytes());
    }

    /** rest: encrypted inner frame, 2 byte sum, tail. */
    private synchronized void onFrame(int len, byte[] rest) {
        if (rest[len + 2] != 0x55) {
            return;
        }
        int sum = (len >> 8) + (len & 0xff) + sum(rest, 0, len);
        if ((sum & 0xffff) != getShort(rest, len)) {
            return;
        }
        byte[] plain = aes(Cipher.DECRYPT_MODE, Arrays.copyOf(rest, len));
        if (plain == null || plain.length < 6 || plain[0] != 0x10) {
            return;
        }
        int bodyLen = getShort(plain, 2);
        if (bodyLen + 6 > plain.length || sum(plain, 0, bodyLen + 4) != getShort(plain, bodyLen + 4)) {
            return;
        }
        switch (plain[1]) {
            case CONNECT:
                byte[] body = new byte[42];
                body[0] = state();
                System.arraycopy(firmwareId, 0, body, 1, 16);
                System.arraycopy(new byte[]{0, 0x12, 0x34, 0x56}, 0, body, 17, 4);
                byte[] token = new byte[20];
                random.nextBytes(token);
                System.arraycopy(token, 0, body, 21, 20);
                body[41] = (byte) deviceType;
                connected = true;
                answer(CONNECT, body);
                startHeartbeat();
                break;
            case OPEN_LOCK:
            case CLOSE_LOCK:
                motor = plain[1] == OPEN_LOCK;
                answer(plain[1], new byte[]{1});
                break;
            default:
                // the host's heartbeat answers need no reply
                break;
        }
    }

    private byte state() {
        int s = motor ? 1 : 0;
        int[] bit = {0x10, 0x20, 0x40, 0x80, 0x08};
        for (int i = 0; i < hall.length; i++) {
            s |= hall[i] ? bit[i] : 0;
        }
        return (byte) s;
    }

    private void startHeartbeat() {
        stopHeartbeat();
        heartbeat = new Timer("usb-lock-heartbeat", true);
        heartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
                if (connected) {
                    answer(HEARTBEAT, new byte[]{state()});
                }
            }
        }, HEARTBEAT_MS, HEARTBEAT_MS);
    }

    private synchronized void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.cancel();
            heartbeat = null;
        }
    }

    /** Outer frame: 0xaa, length, AES of the zero-padded inner frame, sum of both, 0x55. */
    private synchronized void answer(int cmd, byte[] body) {
        byte[] inner = new byte[(body.length + 6 + 15) / 16 * 16];
        inner[0] = 0x10;
        inner[1] = (byte) cmd;
        putShort(inner, 2, body.length);
        System.arraycopy(body, 0, inner, 4, body.length);
        putShort(inner, body.length + 4, sum(inner, 0, body.length + 4));
        byte[] enc = aes(Cipher.ENCRYPT_MODE, inner);
        byte[] frame = new byte[enc.length + 6];
        frame[0] = (byte) 0xaa;
        putShort(frame, 1, enc.length);
        System.arraycopy(enc, 0, frame, 3, enc.length);
        putShort(frame, enc.length + 3, sum(frame, 1, enc.length + 2));
        frame[frame.length - 1] = 0x55;
        if (spoil > 0) {
            frame[frame.length - spoil] ^= (byte) 0xff;
        }
        write(frame);
    }

    private synchronized void write(byte[] data) {
        Connection c = connection;
        if (silent || c == null || c.closed) {
            return;
        }
        if (split) {
            int half = data.length / 2;
            c.writeIncomingData(Arrays.copyOf(data, half));
            c.writeIncomingData(Arrays.copyOfRange(data, half, data.length));
        } else {
            c.writeIncomingData(data);
        }
    }

    private byte[] aes(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(sessionKey, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static int sum(byte[] data, int offset, int length) {
        int sum = 0;
        for (int i = offset; i < offset + length; i++) {
            sum += data[i] & 0xff;
        }
        return sum & 0xffff;
    }

    private static int getShort(byte[] data, int offset) {
        return (data[offset] & 0xff) << 8 | (data[offset + 1] & 0xff);
    }

    private static void putShort(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    /** Bulk reads from the IN endpoint take what the lock wrote, one write (or its rest) a read. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {
        private final LinkedBlockingDeque<byte[]> incoming = new LinkedBlockingDeque<>();
        volatile boolean closed;

        @Implementation
        @Override
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            boolean claimed = super.claimInterface(intf, force);
            if (claimed && current != null) {
                current.plugged(this);
            }
            return claimed;
        }

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                int sent = closed ? -1 : super.bulkTransfer(endpoint, buffer, offset, length, timeout);
                // With lateWrites set, every OUT transfer returns 200 ms after its data was sent;
                // Android's bulkTransfer returns as soon as the transfer completes.
                if (current != null && current.lateWrites) {
                    LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(200));
                }
                return sent;
            }
            try {
                byte[] chunk = timeout > 0 ? incoming.poll(timeout, TimeUnit.MILLISECONDS) : incoming.take();
                if (chunk == null || closed) {
                    return -1;
                }
                int n = Math.min(length, chunk.length);
                System.arraycopy(chunk, 0, buffer, offset, n);
                if (n < chunk.length) {
                    incoming.addFirst(Arrays.copyOfRange(chunk, n, chunk.length));
                }
                return n;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }

        @Override
        public void writeIncomingData(byte[] data) {
            incoming.add(data.clone());
        }

        /** Closing wakes a blocked read and ends the lock's reader. */
        @Implementation
        protected void close() {
            closed = true;
            incoming.add(new byte[0]);
            releaseInterface(null);
        }
    }

    /** The permission request goes to the attached lock's user. */
    @Implements(UsbManager.class)
    public static class Manager extends ShadowUsbManager {
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent pi) {
            if (current != null && device.equals(current.device)) {
                current.answerPermission(pi);
            }
        }

        @Implementation
        @Override
        protected UsbDeviceConnection openDevice(UsbDevice device) {
            return getDeviceList().containsValue(device) ? super.openDevice(device) : null;
        }
    }
}
