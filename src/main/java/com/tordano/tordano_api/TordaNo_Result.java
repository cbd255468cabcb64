/*
 * Outcome of a device command: an OK, TIMEOUT or FAILED code with a message, with static factories
 * that supply a default message when none is given.
 */
package com.tordano.tordano_api;

import androidx.annotation.NonNull;

import java.util.Objects;

public class TordaNo_Result {
    private ResultCode code;
    private String msg;

    public TordaNo_Result(ResultCode code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Copies only the code and message; subclasses use it to wrap another result.
     */
    public TordaNo_Result(TordaNo_Result result) {
        this(result.getCode(), result.getMsg());
    }

    public static TordaNo_Result failed() {
        return failed("失败");
    }

    public static TordaNo_Result failed(String msg) {
        return new TordaNo_Result(ResultCode.FAILED, msg);
    }

    public static TordaNo_Result ok() {
        return ok("成功");
    }

    public static TordaNo_Result ok(String msg) {
        return new TordaNo_Result(ResultCode.OK, msg);
    }

    public static TordaNo_Result timeout() {
        return timeout("超时");
    }

    public static TordaNo_Result timeout(String msg) {
        return new TordaNo_Result(ResultCode.TIMEOUT, msg);
    }

    /**
     * Equal only for the same runtime class, code and message, so a TordaNo_ResultConnect never
     * equals a plain TordaNo_Result; subclass fields are not compared.
     */
    @Override
    public boolean equals(@NonNull Object other) {
        if (other.getClass() != this.getClass()) {
            return false;
        } else {
            TordaNo_Result result = (TordaNo_Result)other;
            return result.getCode() != this.getCode() ? false : Objects.equals(result.getMsg(), this.getMsg());
        }
    }

    public ResultCode getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isOk() {
        return this.getCode() == ResultCode.OK;
    }

    public boolean isTimeout() {
        return this.getCode() == ResultCode.TIMEOUT;
    }

    @Override
    @NonNull
    public String toString() {
        return String.format("code=%s,msg=%s", this.getCode(), this.getMsg());
    }

    /**
     * The device handlers resend only on TIMEOUT; FAILED ends a command at once.
     */
    enum ResultCode {
        OK,
        TIMEOUT,
        FAILED
    }
}
