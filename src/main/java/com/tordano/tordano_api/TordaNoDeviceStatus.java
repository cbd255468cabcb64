/*
 * Holds one device's observable state (connection, super-connection, hall flags, motor flag, key
 * and id) and notifies a registered listener when it changes. Each setter that changes a value
 * calls updateStatus. If a listener is set and no dispatch is pending, updateStatus schedules
 * dispatchStateChange on a DelayedRunner 10 ms later, so changes within that window share one
 * callback and the listener reads the final values.
 */
package com.tordano.tordano_api;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class TordaNoDeviceStatus {
    private boolean connect;
    private String deviceId;
    private byte[] key;
    private boolean[] hall;
    private boolean motor;
    private boolean superConnect;
    private TordaNo_IDeviceStateChange stateListener;
    private boolean updatePending;
    private final TordaNoDevice device;

    public TordaNoDeviceStatus(TordaNoDevice device) {
        this.superConnect = false;
        this.connect = false;
        this.deviceId = "";
        // Empty until the first setHall, so a disconnect before then has no flags to clear.
        this.hall = new boolean[0];
        this.motor = false;
        this.key = new byte[16];
        this.updatePending = false;
        this.device = device;
    }

    /**
     * updatePending is cleared before the callback, so changes made inside the callback schedule a
     * new dispatch.
     */
    private void dispatchStateChange() {
        updatePending = false;
        stateListener.onChange(this.device, this);
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Returns a copy, so callers cannot change the stored flags.
     */
    public final boolean[] getHall() {
        boolean[] hallCopy = new boolean[this.hall.length];
        System.arraycopy(this.hall, 0, hallCopy, 0, this.hall.length);
        return hallCopy;
    }

    public final byte[] getKey() {
        byte[] keyCopy = new byte[this.key.length];
        System.arraycopy(this.key, 0, keyCopy, 0, this.key.length);
        return keyCopy;
    }

    public boolean getMotor() { return this.motor; }

    public boolean isConnect() { return this.connect; }

    public boolean isSuperConnect() { return this.superConnect; }

    /**
     * A change to false also clears the motor flag and every hall flag. updateStatus may run
     * before the assignment, because the dispatch comes 10 ms later.
     */
    public void setConnect(boolean isConnect) {
        if (this.connect != isConnect) {
            updateStatus();
            this.connect = isConnect;
            if (!isConnect) {
                this.motor = false;
                Arrays.fill(this.hall, false);
            }
        }
    }

    public void setDeviceId(String id) {
        if (!this.deviceId.equals(id)) {
            updateStatus();
            this.deviceId = id;
        }
    }

    public void setDeviceStateListener(TordaNo_IDeviceStateChange listener) {
        this.stateListener = listener;
    }

    public void setHall(boolean[] state) {
        // Compares contents, so equal flags in a new array cause no notification.
        if (!Arrays.equals(this.hall, state)) {
            updateStatus();
            this.hall = new boolean[state.length];
            System.arraycopy(state, 0, this.hall, 0, state.length);
        }
    }

    /**
     * Stores a copy and does not notify the listener.
     */
    public void setKey(byte[] key) {
        this.key = new byte[key.length];
        System.arraycopy(key, 0, this.key, 0, key.length);
    }

    public void setMotor(boolean isMotor) {
        if (isMotor != this.motor) {
            updateStatus();
            this.motor = isMotor;
        }
    }

    public void setSuperConnect(boolean isSuperConnect) {
        if (this.superConnect != isSuperConnect) {
            updateStatus();
            this.superConnect = isSuperConnect;
        }
    }

    @Override
    @NonNull
    public String toString() {
        return String.format("connect=%b,motor=%b", this.isConnect(), this.getMotor()) + ",hall=" + Arrays.toString(this.getHall());
    }

    /**
     * Schedules nothing without a listener; each scheduling creates its own DelayedRunner.
     */
    public void updateStatus() {
        if (this.stateListener != null && !this.updatePending) {
            new DelayedRunner(this::dispatchStateChange, 10);
            this.updatePending = true;
        }
    }
}
