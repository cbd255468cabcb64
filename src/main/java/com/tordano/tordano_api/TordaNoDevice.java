/*
 * Controls one USB device by request and reply. Each command builds a packet with the
 * ProtocolManager from getInstance, registers a handler for the expected command code with a
 * millisecond timeout, and sends the packet over its UsbDriver, whose receive callback is
 * protocol::onReceive; it then returns a CompletableFuture that the handler completes. Handlers
 * return false while they still expect a reply and true once done. Connecting takes two exchanges:
 * a device-id reply supplies a random string that is mixed into a 16-byte AES key, then CONNECT or
 * SUPER_CONNECT is sent and, on success, heartbeat handling starts. Instances are cached per USB
 * device id until detach.
 */
package com.tordano.tordano_api;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

public class TordaNoDevice {
	/**
	 * Instances keyed by UsbDevice.getDeviceId(): createFromDevice adds entries and deviceDetach
	 * removes them.
	 */
	static HashMap<Integer, TordaNoDevice> devicesByUsbId = new HashMap<>();
	/**
	 * Set by open, close, setDeviceParam and updateKey before sending, and cleared by their result
	 * handlers; while it is set, onHeartbeat resets its retry count on a timeout instead of
	 * counting toward disconnect.
	 */
	private  boolean                  commandPending         = false;
	/**
	 * Taken from the key of the device-id TextResponse.
	 */
	private  String                   deviceId;
	/**
	 * Copied from a successful connect or super-connect result, together with deviceType; they are
	 * null and 0 before that.
	 */
	private  byte[]                   firewallId;
	private  int                      deviceType;
	/**
	 * Built with this device, so listener callbacks receive the device alongside the status.
	 */
	private final TordaNoDeviceStatus   status                 = new TordaNoDeviceStatus(this);
	private final UsbDevice            usbDevice;
	private final UsbDriver            usbConnection;
	private final ProtocolManager      protocol;

	/**
	 * Private, so callers go through createFromDevice, which reuses the instance for the same USB
	 * id.
	 */
	private TordaNoDevice(UsbManager manager, UsbDevice deviceInfo) {
		this.usbDevice = deviceInfo;
		this.protocol = ProtocolManager.getInstance();
		this.usbConnection = new UsbDriver(manager, deviceInfo, this.protocol::onReceive);
	}

	/**
	 * Called only after a successful connect or super-connect, so heartbeats are handled, with a
	 * 4000 ms timeout, only once connected.
	 */
	private void startHeartbeat() {
		this.protocol.register(CommandCode.HEARTBEAT, this::onHeartbeat, 4000);
	}

	/**
	 * Second stage of super_Connect. A thrown error is forced onto the future with
	 * obtrudeException, and a non-OK device-id code completes the future with that code and no
	 * further exchange. Otherwise the key is built from ProtocolManager.presetKeyA and the
	 * device's random, stored in status and set as the AES key, and SUPER_CONNECT is sent with a
	 * 500 ms timeout.
	 */
	private void onSuperConnectDeviceId(
		final CompletableFuture<TordaNo_ResultConnect> future,
		TordaNo_ResultATGetDeviceId                  deviceIdResult,
		Throwable                                   throwable
	) {
		if (throwable != null) {
			Log.e("TordaNo_Device", "connect get deviceId error");
			future.obtrudeException(throwable);
		} else if (!deviceIdResult.isOk()) {
			Log.e("TordaNo_Device", "connect get deviceId code error");
			future.complete(new TordaNo_ResultConnect(deviceIdResult));
		} else {
			try {
				byte[] authKey = this.buildAuthKey(ProtocolManager.presetKeyA, deviceIdResult.random);

				// Only this path records the key in status; connect leaves status.getKey()
				// unchanged.
				this.status.setKey(authKey);
				this.protocol.setAesKey(authKey);
				// Built after setAesKey; the handler captures these exact bytes so that a timeout
				// resends them.
				final byte[] superConnectPkg = this.protocol.buildSuperConnect();
				this.protocol.register(CommandCode.SUPER_CONNECT, (result, response, pendingRequest) -> this.onSuperConnectResult(future, superConnectPkg, result, response, pendingRequest), 500);
				this.sendPacket(superConnectPkg);
			} catch (Exception e) {
				future.obtrudeException(e);
			}
		}
	}

	/**
	 * Second stage of connect, matching onSuperConnectDeviceId but deriving the key from the
	 * caller's secureKey.
	 */
	private void onConnectDeviceId(
		final CompletableFuture<TordaNo_ResultConnect> future,
		final byte[]                                  secureKey,
		TordaNo_ResultATGetDeviceId                  deviceIdResult,
		Throwable                                   throwable
	) {
		if (throwable != null) {
			Log.e("TordaNo_Device", "connect get deviceId error");
			future.obtrudeException(throwable);
		} else if (!deviceIdResult.isOk()) {
			Log.e("TordaNo_Device", "connect get deviceId code error");
			future.complete(new TordaNo_ResultConnect(deviceIdResult));
		} else {
			try {
				byte[] authKey = this.buildAuthKey(secureKey, deviceIdResult.random);
				this.protocol.setAesKey(authKey);
				final byte[] connectCmdPkg = this.protocol.buildConnect();
				this.protocol.register(CommandCode.CONNECT, (result, response, pendingRequest) -> this.onConnectResult(future, connectCmdPkg, result, response, pendingRequest), 500);
				this.sendPacket(connectCmdPkg);
			} catch (Exception e) {
				future.obtrudeException(e);
			}
		}
	}

	private void sendPacket(byte[] data) throws ProtocolException, InterruptedException {
		this.usbConnection.send(data);
	}

	/**
	 * Returns true, ending heartbeat handling, once the device is not connected. An OK heartbeat
	 * is answered with a heartbeat packet, its hall bits and active flag go into status, and the
	 * retry count resets. A failure other than a timeout marks the device disconnected. On a
	 * timeout with a command pending the count resets; otherwise the device is marked disconnected
	 * once incrementRetry returns 3 or more.
	 */
	private boolean onHeartbeat(TordaNo_Result result, Response response, ProtocolManager.PendingRequest pendingRequest) {
		if (!this.status.isConnect()) {
			return true;
		} else {
			if (result.isOk()) {
				try {
					byte[] heartPkg = this.protocol.buildHeartbeat();
					this.sendPacket(heartPkg);
				} catch (Exception e) {
					Log.e("TordaNo_Device", "send heart response failed");
				}

				HeartbeatResponse heartResponse = (HeartbeatResponse) response;
				this.status.setHall(heartResponse.bits);
				this.status.setMotor(heartResponse.active);
				pendingRequest.resetRetry();
				return false;
			} else if (!result.isTimeout()) {
				Log.d("TordaNo_Device", "device heart recv failed disconnected");
				this.status.setConnect(false);
				return true;
			} else {
				Log.d("TordaNo_Device", "device heart timeout");
				// Timeouts while a command is pending are not counted toward disconnect.
				if (this.commandPending) {
					pendingRequest.resetRetry();
					return false;
				} else if (pendingRequest.incrementRetry() < 3) {
					Log.d("TordaNo_Device", "device heart timeout waiting");
					return false;
				} else {
					Log.d("TordaNo_Device", "device heart recv failed disconnected");
					this.status.setConnect(false);
					return true;
				}
			}
		}
	}

	/**
	 * Completes with any result, timeout or failure included; close never resends.
	 */
	private boolean onCloseResult(CompletableFuture<TordaNo_Result> future, TordaNo_Result result, Response response, ProtocolManager.PendingRequest pendingRequest) {
		// 闭锁命令完成时清除pending标记
		this.clearCommandPending();
		future.complete(result);
		return true;
	}

	/**
	 * On OK it marks the device connected, copies motor and hall state, keeps the device type and
	 * firewall id, completes the future, then starts heartbeat handling. On a timeout with
	 * getRetryCount() below 3, it resends the same package and returns false to keep waiting. Any
	 * other outcome completes the future with the result wrapped as a TordaNo_ResultConnect, with
	 * an empty firewall id and type 0.
	 */
	private boolean onConnectResult(
		CompletableFuture<TordaNo_ResultConnect> future,
		byte[]                                  connectCmdPkg,
		TordaNo_Result                           result,
		Response                               response,
		ProtocolManager.PendingRequest          pendingRequest
	) {
		if (result.isOk()) {
			ConnectResponse connectResponse = (ConnectResponse) response;
			this.status.setConnect(true);
			this.status.setMotor(connectResponse.active);
			this.status.setHall(connectResponse.bits);
			// An OK CONNECT result must be a TordaNo_ResultConnect; any other type throws
			// ClassCastException here.
			TordaNo_ResultConnect connectResult = (TordaNo_ResultConnect) result;
			this.deviceType = connectResult.deviceType;
			this.firewallId = connectResult.firewallId;
			future.complete(connectResult);
			this.startHeartbeat();
			return true;
		} else {
			if (result.isTimeout()) {
				Log.d("TordaNo_Device", "connect timeout");
				if (pendingRequest.getRetryCount() < 3) {
					try {
						this.sendPacket(connectCmdPkg);
					} catch (Exception e) {
						future.obtrudeException(e);
						return true;
					}

					return false;
				}
			}

			future.complete(new TordaNo_ResultConnect(result));
			return true;
		}
	}

	// Copies the key and XORs the device's random string into it from byte 10 on
	private byte[] buildAuthKey(byte[] key, String random) {
		byte[] authKey = new byte[16];
		// getBytes() uses the platform default charset.
		byte[] randomId = random.getBytes();
		// A key shorter than 16 bytes leaves the remaining bytes zero; a longer key is cut at 16.
		int copyKeyLen = Math.min(16, key.length);
		System.arraycopy(key, 0, authKey, 0, copyKeyLen);

		// At most 6 bytes are mixed, at positions 10 to 15; for example, a 4-character ASCII
		// random changes bytes 10 to 13 and leaves 14 and 15 as copied.
		int mixLen = Math.min(randomId.length, authKey.length - 10);
		for(int i = 0; i < mixLen; ++i) {
			authKey[10 + i] ^= randomId[i];
		}

		return authKey;
	}

	private void setCommandPending() {
		this.commandPending = true;
	}

	/**
	 * On OK, the TextResponse key becomes deviceId and its value is passed on as the random used
	 * to build the auth key. On a timeout with getRetryCount() below 3, the same package is
	 * resent. Otherwise the future completes with the failing code and an empty deviceId and
	 * random.
	 */
	private boolean onGetDeviceIdResult(
		CompletableFuture<TordaNo_ResultATGetDeviceId> future,
		byte[]                                        getDeviceIdPkg,
		TordaNo_Result                                 result,
		Response                                     response,
		ProtocolManager.PendingRequest                pendingRequest
	) {
		if (result.isOk()) {
			TextResponse deviceIdResponse = (TextResponse) response;
			this.deviceId = deviceIdResponse.key;
			future.complete(new TordaNo_ResultATGetDeviceId(result, this.deviceId, deviceIdResponse.value));
			return true;
		} else if (result.isTimeout() && pendingRequest.getRetryCount() < 3) {
			try {
				this.sendPacket(getDeviceIdPkg);
			} catch (Exception e) {
				Log.e("TordaNo_Device", "getDeviceId send pkg failed");
				future.obtrudeException(e);
				return true;
			}

			return false;
		} else {
			future.complete(new TordaNo_ResultATGetDeviceId(result, "", ""));
			return true;
		}
	}

	private void clearCommandPending() {
		this.commandPending = false;
	}

	/**
	 * Clears the pending flag and completes with any result, like onCloseResult.
	 */
	private boolean onSetParamResult(CompletableFuture<TordaNo_Result> future, TordaNo_Result result, Response response, ProtocolManager.PendingRequest pendingRequest) {
		this.clearCommandPending();
		future.complete(result);
		return true;
	}

	/**
	 * Works like onConnectResult, but also sets superConnect in status and starts heartbeat
	 * handling before completing the future.
	 */
	private boolean onSuperConnectResult(
		CompletableFuture<TordaNo_ResultConnect> future,
		byte[]                                  superConnectPkg,
		TordaNo_Result                           result,
		Response                               response,
		ProtocolManager.PendingRequest          pendingRequest
	) {
		if (result.isOk()) {
			SuperConnectResponse superConnectResponse = (SuperConnectResponse) response;
			this.status.setConnect(true);
			this.status.setSuperConnect(true);
			this.status.setMotor(superConnectResponse.active);
			this.status.setHall(superConnectResponse.bits);
			TordaNo_ResultConnect connectResult = (TordaNo_ResultConnect) result;
			this.deviceType = connectResult.deviceType;
			this.firewallId = connectResult.firewallId;
			this.startHeartbeat();
			future.complete(connectResult);
			return true;
		} else {
			if (result.isTimeout()) {
				if (pendingRequest.getRetryCount() < 3) {
					try {
						this.sendPacket(superConnectPkg);
					} catch (Exception e) {
						future.obtrudeException(e);
						return true;
					}

					return false;
				}
			}

			future.complete(new TordaNo_ResultConnect(result));
			return true;
		}
	}

	/**
	 * Repeated calls for one USB device id return the same object until deviceDetach removes it.
	 */
	public static TordaNoDevice createFromDevice(@NonNull UsbManager manager, @NonNull UsbDevice info) {
		TordaNoDevice device  = devicesByUsbId.get(info.getDeviceId());
		if (devicesByUsbId.get(info.getDeviceId()) == null) {
			device = new TordaNoDevice(manager, info);
			devicesByUsbId.put(info.getDeviceId(), device);
		}

		return device;
	}

	/**
	 * Completes with any result and no retry; commandPending is left alone, since super_reset
	 * never sets it.
	 */
	private static boolean onSuperResetResult(CompletableFuture<TordaNo_Result> future, TordaNo_Result result, Response response, ProtocolManager.PendingRequest pendingRequest) {
		future.complete(result);
		return true;
	}

	/**
	 * Same as onSuperResetResult, for SUPER_SET_MOTOR.
	 */
	private static boolean onSetMotorResult(CompletableFuture<TordaNo_Result> future, TordaNo_Result result, Response response, ProtocolManager.PendingRequest pendingRequest) {
		future.complete(result);
		return true;
	}

	/**
	 * Completes with any result; updateKey never resends.
	 */
	private boolean onUpdateKeyResult(CompletableFuture<TordaNo_Result> future, TordaNo_Result result, Response response, ProtocolManager.PendingRequest pendingRequest) {
		// 更新密钥命令完成时清除pending标记
		this.clearCommandPending();
		future.complete(result);
		return true;
	}

	/**
	 * The handler is registered before sending, so a fast reply finds it, and commandPending is
	 * set before the send. If the send throws, the exception is forced onto the future, and
	 * commandPending stays set until the CLOSE_LOCK handler runs.
	 */
	public CompletableFuture<TordaNo_Result> close() {
		CompletableFuture<TordaNo_Result> future = new CompletableFuture<>();
		byte[] cmdPkg = this.protocol.buildCloseLock();
		this.protocol.register(CommandCode.CLOSE_LOCK, (result, response, pendingRequest) -> this.onCloseResult(future, result, response, pendingRequest), 4000);

		try {
			this.setCommandPending();
			this.sendPacket(cmdPkg);
		} catch (Exception e) {
			future.obtrudeException(e);
		}

		return future;
	}

	/**
	 * Chains getAtDeviceId into onConnectDeviceId, so the returned future completes only after
	 * both the device-id and CONNECT exchanges, or exceptionally if a step throws.
	 */
	public CompletableFuture<TordaNo_ResultConnect> connect(final byte[] secureKey) {
		CompletableFuture<TordaNo_ResultConnect> future = new CompletableFuture<>();

		try {
			this.getAtDeviceId().whenComplete((v, e) -> this.onConnectDeviceId(future, secureKey, v, e));
		} catch (Exception e) {
			future.obtrudeException(e);
		}

		return future;
	}

	public void deviceAttach() {
	}

	/**
	 * Marks the device disconnected first, so a later heartbeat callback returns true and
	 * listeners are told; it then closes the driver and drops the cache entry. If close is
	 * interrupted, the entry stays in the map.
	 */
	public void deviceDetach() {
		try {
			this.status.setConnect(false);
			this.usbConnection.close();
			devicesByUsbId.remove(this.usbDevice.getDeviceId());
		} catch (InterruptedException e) {
			Log.d("TordaNo_Device", "device detach interrupted");
		}

	}

	public void devicePermission(boolean hasPermission) {
	}

	/**
	 * First stage of connect and super_Connect, and also usable alone; it uses a 500 ms timeout,
	 * and onGetDeviceIdResult handles resends on timeout.
	 */
	public CompletableFuture<TordaNo_ResultATGetDeviceId> getAtDeviceId() {
		CompletableFuture<TordaNo_ResultATGetDeviceId> future   = new CompletableFuture<>();
		final byte[]                                   getDeviceIdCmdPkg = this.protocol.buildDeviceIdRequest();
		this.protocol.register(CommandCode.AT_DEVICE_ID, (result, response, pendingRequest) -> this.onGetDeviceIdResult(future, getDeviceIdCmdPkg, result, response, pendingRequest), 500);

		try {
			this.sendPacket(getDeviceIdCmdPkg);
		} catch (Exception e) {
			Log.e("TordaNo_Device", "getDeviceId send pkg failed");
			future.obtrudeException(e);
		}

		return future;
	}

	public int getDeviceType() { return this.deviceType; }

	/**
	 * Returns the stored array itself, which is null before any successful connect.
	 */
	public final byte[] getFirewalldId() {
		return this.firewallId;
	}

	public UsbDevice getUSBDevice() {
		return this.usbDevice;
	}

	/**
	 * Same flow as close, for OPEN_LOCK with a 4000 ms timeout.
	 */
	public CompletableFuture<TordaNo_Result> open() {
		CompletableFuture<TordaNo_Result> future = new CompletableFuture<>();
		byte[] cmdPkg = this.protocol.buildOpenLock();
		this.protocol.register(CommandCode.OPEN_LOCK, (result, response, pendingRequest) -> this.onOpenResult(future, result, response, pendingRequest), 4000);

		try {
			this.setCommandPending();
			this.sendPacket(cmdPkg);
		} catch (Exception e) {
			future.obtrudeException(e);
		}

		return future;
	}

	private boolean onOpenResult(CompletableFuture<TordaNo_Result> future, TordaNo_Result result, Response response, ProtocolManager.PendingRequest pendingRequest) {
		this.clearCommandPending();
		future.complete(result);
		return true;
	}

	/**
	 * value and code go unchanged to buildSetParam; otherwise this follows the same flow as close,
	 * for SET_PARAM.
	 */
	public CompletableFuture<TordaNo_Result> setDeviceParam(byte[] value, byte code) {
		CompletableFuture<TordaNo_Result> future = new CompletableFuture<>();
		byte[] cmdPkg = this.protocol.buildSetParam(value, code);
		this.protocol.register(CommandCode.SET_PARAM, (result, response, pendingRequest) -> this.onSetParamResult(future, result, response, pendingRequest), 4000);

		try {
			this.setCommandPending();
			this.sendPacket(cmdPkg);
		} catch (Exception e) {
			future.obtrudeException(e);
		}

		return future;
	}

	/**
	 * The status calls this listener 10 ms after a change.
	 */
	public void setDeviceStateChangeListener(TordaNo_IDeviceStateChange listener) {
		this.status.setDeviceStateListener(listener);
	}

	/**
	 * Works like connect, but the key comes from ProtocolManager.presetKeyA, and success also sets
	 * superConnect.
	 */
	public CompletableFuture<TordaNo_ResultConnect> super_Connect() {
		CompletableFuture<TordaNo_ResultConnect> future = new CompletableFuture<>();

		try {
			this.getAtDeviceId().whenComplete((v, e) -> this.onSuperConnectDeviceId(future, v, e));
		} catch (Exception e) {
			future.obtrudeException(e);
		}

		return future;
	}

	/**
	 * Uses a 3000 ms timeout; commandPending is not set, so heartbeat timeouts keep counting
	 * during this command.
	 */
	public CompletableFuture<TordaNo_Result> super_reset() {
		CompletableFuture<TordaNo_Result> future = new CompletableFuture<>();
		byte[] cmdPkg = this.protocol.buildReset();
		this.protocol.register(CommandCode.SUPER_RESET, (result, response, pendingRequest) -> onSuperResetResult(future, result, response, pendingRequest), 3000);

		try {
			this.sendPacket(cmdPkg);
		} catch (Exception e) {
			future.obtrudeException(e);
		}

		return future;
	}

	/**
	 * Same pattern as super_reset, for SUPER_SET_MOTOR.
	 */
	public CompletableFuture<TordaNo_Result> super_setMotor(@NonNull MotorParams motor) {
		CompletableFuture<TordaNo_Result> future = new CompletableFuture<>();
		byte[] cmdPkg = this.protocol.buildSetMotor(motor);
		this.protocol.register(CommandCode.SUPER_SET_MOTOR, (result, response, pendingRequest) -> onSetMotorResult(future, result, response, pendingRequest), 3000);

		try {
			this.sendPacket(cmdPkg);
		} catch (Exception e) {
			future.obtrudeException(e);
		}

		return future;
	}

	public CompletableFuture<TordaNo_Result> super_setMotor(
		short forward,
		short forwardBack,
		short reversal,
		short reversalBack,
		short brake,
		short reset
	) {
		return this.super_setMotor(new MotorParams(forward, forwardBack, reversal, reversalBack, brake, reset));
	}

	/**
	 * The new key is only sent; the AES key and status.getKey() stay as they were.
	 */
	public CompletableFuture<TordaNo_Result> updateKey(byte[] key) {
		CompletableFuture<TordaNo_Result> future = new CompletableFuture<>();
		byte[] cmdPkg = this.protocol.buildUpdateKey(key);
		this.protocol.register(CommandCode.UPDATE_KEY, (result, response, pendingRequest) -> this.onUpdateKeyResult(future, result, response, pendingRequest), 4000);

		try {
			this.setCommandPending();
			this.sendPacket(cmdPkg);
		} catch (Exception e) {
			future.obtrudeException(e);
		}

		return future;
	}
}
