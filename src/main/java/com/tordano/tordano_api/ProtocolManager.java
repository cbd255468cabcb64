/*
 * Builds outgoing frames for the device and parses incoming bytes into replies. Each command is
 * packed into a plain frame, encrypted with the current AES key and wrapped in an outer frame; the
 * device id query is the exception and goes out as bare text. onReceive buffers raw bytes, then
 * splits them into '+' text lines and 0xaa frames. Each frame is decrypted, checked and turned
 * into a Response. dispatch passes every reply or timeout to the pending request registered for
 * its command, and the callback's return value decides whether that request finishes or retries.
 */
package com.tordano.tordano_api;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class ProtocolManager {
    public static final byte[] presetKeyA = new byte[16];
    public static final byte[] presetKeyB = new byte[16];
    static ProtocolManager instance;
    /**
     * Holds at most one pending request per command, and every access to it locks this map.
     */
    private final HashMap<CommandCode, PendingRequest> handlers = new HashMap<>();
    /**
     * The same key both encrypts outgoing frames and decrypts incoming ones; setAesKey stores the
     * caller's array itself.
     */
    private byte[] aesKey = new byte[16];

    /**
     * Bytes received but not yet consumed as a complete text line or frame; a partial unit waits
     * here for the next onReceive.
     */
    private List<Byte> recvBuffer = new ArrayList<>();

    private ProtocolManager() {
    }

    private byte[] unboxBytes(Byte[] bytes) {
        byte[] data = new byte[bytes.length];
        int i = 0;
        for (byte b : bytes) {
            data[i] = bytes[i];
            i++;
        }
        return data;
    }

    public static ProtocolManager getInstance() {
        if (instance == null) {
            instance = new ProtocolManager();
        }
        return instance;
    }

    /**
     * Returns null when no request is waiting for the command.
     */
    public PendingRequest getHandle(CommandCode cmd) {
        PendingRequest request;
        synchronized (handlers) {
            request = handlers.get(cmd);
        }
        return request;
    }

    /**
     * Only one pending request per command; registering again replaces the earlier one and
     * cancels its timer.
     */
    public void register(CommandCode cmd, ResultHandler callback, int delayTime) {
        synchronized (handlers) {
            // The timeout action captures only cmd, so when it fires it reaches whatever request
            // is registered for that command at that moment.
            PendingRequest replaced = handlers.put(cmd, new PendingRequest(callback, () -> onTimeout(cmd), delayTime));
            if (replaced != null) {
                replaced.cancelTimer();
            }
        }
    }

    /**
     * Returns bare AT text, without the plain and secure frames that the other builders add.
     */
    public byte[] buildDeviceIdRequest() {
        return new DeviceIdRequest().getPayload();
    }

    public byte[] buildSetMotor(MotorParams params) {
        return buildSecureFrame(new SetMotorCommand(params));
    }

    public byte[] buildUpdateKey(byte[] data) {
        return buildSecureFrame(new UpdateKeyRequest(data));
    }

    public byte[] buildSetParam(byte[] data, byte param) {
        return buildSecureFrame(new SetParamRequest(data, param));
    }

    public byte[] buildHeartbeat() {
        // The heartbeat carries the current AES key as its data.
        return buildSecureFrame(new HeartbeatRequest(this.aesKey));
    }

    /**
     * Layout is 0x10, command code, 2-byte payload length, payload, then a 2-byte sum. For
     * example, an empty payload gives a 6-byte frame whose sum covers bytes 0 to 3.
     */
    private byte[] buildPlainFrame(Request request) {
        byte[] payload = request.getPayload();
        int length = payload.length;
        byte[] frame = new byte[length + 6];
        frame[0] = 0x10;                            //head
        frame[1] = (byte) request.command.getCode();    //cmd
        System.arraycopy(ByteUtils.shortToByteArr((short) length), 0, frame, 2, 2);
        System.arraycopy(payload, 0, frame, 4, length);
        short sum = checksum(frame, 0, length + 4);
        System.arraycopy(ByteUtils.shortToByteArr(sum), 0, frame, length + 4, 2);
        return frame;
    }

    /**
     * Removes the command's request and stops its timer; it does nothing when no request is
     * registered.
     */
    public void unregister(CommandCode cmd) {
        synchronized (handlers) {
            PendingRequest request = handlers.remove(cmd);
            if (request != null) {
                request.cancelTimer();
            }
        }
    }

    /**
     * Adds each byte as an unsigned value from 0 to 255 and keeps the low 16 bits, stopping at the
     * end of the array instead of throwing. For example, 300 bytes of 0xFF sum to 76500, which is
     * returned as 10964.
     */
    private short checksum(byte[] data, int offset, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            int pos = i + offset;
            if (pos >= data.length) break;
            sum += Byte.toUnsignedInt(data[pos]);
        }
        return ((short) sum);
    }

    /**
     * A timeout goes through the same path as a real reply, with no response attached, so the
     * callback decides whether to retry.
     */
    private void onTimeout(CommandCode cmd) {
        dispatch(cmd, TordaNo_Result.timeout(), null);
    }

    private byte[] decryptBytes(byte[] data, int start, int len) {
        byte[] encrypted = new byte[len];
        System.arraycopy(data, start, encrypted, 0, len);
        return AESUtils.decrypt(encrypted, aesKey);
    }

    /**
     * A callback returning true removes the request and stops its timer. Returning false counts a
     * retry and restarts the timer to wait again. The callback runs without holding the map lock.
     */
    private void dispatch(CommandCode cmd, TordaNo_Result result, Response response) {
        //取出数据，分发处理
        PendingRequest request = getHandle(cmd);
        if (request != null) {
            boolean over = request.getCallback().onResult(result, response, request);
            if (over) {
                // Only this request goes: the callback may already have registered a new one.
                request.cancelTimer();
                synchronized (handlers) {
                    handlers.remove(cmd, request);
                }
            } else {
                request.incrementRetry();
                request.startTimer();
            }
        } else {
            Log.d("TORDANO_PROTOCOL", "no found handle for " + cmd);
        }
    }

    /**
     * Each pass of the loop consumes one complete text line or binary frame. An incomplete one
     * stays buffered, and the method returns to wait for more bytes.
     */
    public void onReceive(byte[] raw) {
        List<Byte> boxedBytes = boxBytes(raw);
        recvBuffer.addAll(boxedBytes);
        while (recvBuffer.size() > 0) {
            //寻找头
            int idxAscii = recvBuffer.indexOf((byte) '+');
            int idxHead = recvBuffer.indexOf((byte) 0xaa);
            // When neither a '+' nor a 0xaa marker is present, the whole buffer is treated as
            // noise and dropped.
            if (idxAscii < 0 && idxHead < 0) {
                recvBuffer.clear();
                return;
            }

            // indexOf returns -1 for a missing marker, so when min gives -1 the other index is
            // used. For example, '+' at -1 and 0xaa at 3 give 3.
            int startIdx = Math.min(idxAscii,idxHead);
            if(startIdx < 0){
                startIdx = Math.max(idxAscii,idxHead);
            }

            int handleLen = 0;
            // Drops the bytes before the first marker, so the unit being parsed always starts at
            // index 0.
            if (startIdx > 0) {
                //跳过非法数据
                recvBuffer.subList(0, startIdx).clear();
            }

            if (recvBuffer.get(0) == '+') {
                // The line ends at the first '\n' in the buffer, and that '\n' is included in the
                // bytes passed to handleText.
                int idx = recvBuffer.indexOf((byte) '\n');
                if (idx < 0) {
                    //未接收全
                    Log.d("TORDANO_PROTOCOL", "no found \\n");
                    return;
                }
                handleLen = idx + 1;
                byte[] text = unboxBytes(recvBuffer.subList(0,handleLen).toArray(new Byte[0]));
                handleText(text);
            } else {
                if (recvBuffer.size() < 6) {
                    return;
                }
                byte[] lengthBytes = unboxBytes(recvBuffer.subList(1, 3).toArray(new Byte[0]));
                int reportLen = Short.toUnsignedInt(ByteUtils.byteArrToShort(lengthBytes));
                // A whole frame is its reported length plus 6 bytes of framing. For example, a
                // length of 32 needs 38 buffered bytes.
                if (recvBuffer.size() < reportLen + 6) {
                    return;
                }
                handleLen = reportLen + 6;
                byte[] frame = unboxBytes(recvBuffer.subList(0, reportLen + 6).toArray(new Byte[0]));
                handleBinary(frame);
            }

            if(handleLen > 0){
                // Consumed bytes are removed even when handleBinary rejected the frame, so a bad
                // frame is dropped rather than parsed again.
                recvBuffer.subList(0, handleLen).clear();
            }else {
                break;
            }
        }

    }

    private List<Byte> boxBytes(byte[] raw) {
        Byte[] bytes = new Byte[raw.length];
        int i = 0;
        for (byte b : raw) {
            bytes[i] = raw[i];
            i++;
        }
        return Arrays.asList(bytes);
    }

    /**
     * Every text reply is tied to the device-id command. A line that TextResponse rejects is
     * reported to that request as a failure. An exception thrown by the callback during the first
     * dispatch is also caught here and leads to a second, failed dispatch.
     */
    private void handleText(byte[] data) {
        TextResponse response = null;
        String text = new String(data);
        try {
            response = new TextResponse(text);
            dispatch(response.command, TordaNo_Result.ok(), response);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TORDANO_PROTOCOL", "recv bad at cmd " + text);
            dispatch(CommandCode.AT_DEVICE_ID, TordaNo_Result.failed(), null);
        }
    }

    public byte[] buildCloseLock() {
        return buildSecureFrame(new CloseLockRequest());
    }

    public byte[] buildConnect() {
        // Connect carries the current AES key as its data, placed after the timestamp that
        // ConnectRequest adds.
        return buildSecureFrame(new ConnectRequest(this.aesKey));
    }

    public byte[] buildOpenLock() {
        return buildSecureFrame(new OpenLockRequest());
    }

    public void setAesKey(byte[] key) {
        // A key of any length other than 16 is ignored, and the previous key stays in use.
        if (key.length != 16) return;//忽略非法的key
        this.aesKey = key;
    }

    /**
     * Checks run in this order: head and tail bytes, minimum size, reported length, outer sum,
     * decryption, inner length and inner sum. Any failure logs and returns, so no callback hears
     * of the frame.
     */
    private void handleBinary(byte[] data) {
        int len = 0;
        short sum = 0, recvSum = 0;
        //头尾检查
        if (data[0] != (byte) 0xaa || data[data.length - 1] != (byte) 0x55) {
            Log.i("TORDANO_PROTOCOL", "pkg head or tail error");
            return;
        }
        //长度检查
        if (data.length < 6) {
            Log.i("TORDANO_PROTOCOL", String.format("pkg length error min %d got %d", 6, data.length));
            return;
        }
        len = Short.toUnsignedInt(ByteUtils.byteArrToShort(data, 1));
        if (data.length < (len + 6)) {
            Log.i("TORDANO_PROTOCOL", String.format("pkg length error expect %d got %d", len + 6, data.length));
            return;
        }

        //校验和
        sum = checksum(data, 1, len + 2);
        // The outer sum covers the length bytes and the ciphertext, bytes 1 to len+2, but not the
        // head. The stored sum follows at byte len+3.
        recvSum = ByteUtils.byteArrToShort(data, 2 + len + 1);
        if (sum != recvSum) {
            Log.i("TORDANO_PROTOCOL", String.format("pkg sum error expect %d git %d", sum, recvSum));
            return;
        }

        Response response = null;

        byte[] decrypt = decryptBytes(data, 3, len);
        if (decrypt == null || decrypt.length < 6) {
            Log.i("TORDANO_PROTOCOL", "decode pkg length error");
            return;
        }
        // Inside the decrypted plain frame, the length sits at bytes 2-3 and the sum covers bytes
        // 0 to len+3, matching buildPlainFrame.
        len = Short.toUnsignedInt(ByteUtils.byteArrToShort(decrypt, 2));
        if (decrypt.length < (len + 6)) {
            Log.i("TORDANO_PROTOCOL", String.format("decode pkg length error expect %d got %d", len + 6, data.length));
            return;
        }
        sum = checksum(decrypt, 0, len + 4);
        recvSum = ByteUtils.byteArrToShort(decrypt, len + 4);
        if (sum != recvSum) {
            Log.i("TORDANO_PROTOCOL", String.format("decode pkg error sum expect %d git %d", sum, recvSum));
            return;
        }
        // createResponse returns null for a null command, and nothing is dispatched then.
        CommandCode cmd = CommandCode.fromCode(decrypt[1]);

        byte[] body = new byte[len];
        System.arraycopy(decrypt, 4, body, 0, len);
        response = createResponse(cmd, body);
        if (response != null) {
            // The result comes from the response itself, so a status byte reporting failure
            // reaches the callback as a failed result.
            dispatch(cmd, response.toResult(), response);
        }
    }


    /**
     * A null command, an empty body or an unlisted command gives null, and the frame is then
     * dropped.
     */
    private Response createResponse(CommandCode cmd, byte[] data) {
        Response response = null;
        if (cmd == null || data.length < 1) {
            return null;
        }
        switch (cmd) {
            case CONNECT:
                // Connect bodies need 42 bytes: status, 16 byte firewall id, 4 byte id, 20 byte
                // token, device type byte.
                if (data.length >= 42) {
                    response = new ConnectResponse(data);
                }
                break;
            // Super connect uses the same 42-byte layout, and a shorter body is dropped.
            case SUPER_CONNECT:
                if (data.length >= 42) {
                    response = new SuperConnectResponse(data);
                }
                break;
            // These replies carry only a status in the first body byte; any further bytes are
            // ignored.
            case OPEN_LOCK:
            case CLOSE_LOCK:
            case UPDATE_KEY:
            case SET_PARAM:
            case SUPER_RESET:
            case SUPER_SET_MOTOR:
                response = new StatusResponse(cmd, data);
                break;
            case HEARTBEAT:
                response = new HeartbeatResponse(data);
                break;
        }
        return response;
    }

    /**
     * Layout is 0xaa, 2-byte ciphertext length, ciphertext, 2-byte sum, then 0x55. For example, 32
     * bytes of ciphertext give a 38-byte frame whose sum covers bytes 1 to 34, which is what
     * handleBinary checks.
     */
    private byte[] buildSecureFrame(Request request) {
        byte[] plainFrame = buildPlainFrame(request);
        byte[] encrypted = AESUtils.encrypt(plainFrame, this.aesKey);
        byte[] out = new byte[encrypted.length + 6];
        out[0] = (byte) 0xaa;
        System.arraycopy(ByteUtils.shortToByteArr((short) encrypted.length), 0, out, 1, 2);
        System.arraycopy(encrypted, 0, out, 3, encrypted.length);
        short sum = checksum(out, 1, 2 + encrypted.length);
        System.arraycopy(ByteUtils.shortToByteArr(sum), 0, out, 3 + encrypted.length, 2);
        out[out.length - 1] = 0x55;
        return out;
    }

    public byte[] buildSuperConnect() {
        return buildSecureFrame(new SuperConnectRequest(this.aesKey));
    }

    public byte[] buildReset() {
        return buildSecureFrame(new SuperResetCommand());
    }

    /**
     * Pairs a result callback with a retry counter and a timer whose action reports a timeout for
     * its command.
     */
    static class PendingRequest {
        private final ResultHandler callback;

        /**
         * Starts at 0, and dispatch adds one on each retry. Callbacks receive the request, so they
         * can read or reset the count.
         */
        private final AtomicInteger retryCount = new AtomicInteger();

        private DelayedRunner timer;

        public PendingRequest(ResultHandler callback, Callback timeoutAction, int delay) {
            this.callback = callback;
            retryCount.set(0);
            timer = new DelayedRunner(timeoutAction, delay);
        }

        /**
         * Returns the count as it was before the increment.
         */
        public int incrementRetry() {
            return this.retryCount.getAndIncrement();
        }

        public void cancelTimer() {
            this.timer.cancelTask();
        }

        public int getRetryCount() {
            return retryCount.get();
        }

        public ResultHandler getCallback() {
            return callback;
        }

        public void resetRetry() {
            this.retryCount.set(0);
        }

        public void startTimer() {
            if (this.timer != null) {
                this.timer.reschedule();
            }
        }
    }
}
