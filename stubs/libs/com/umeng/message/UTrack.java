/*
 * Stand-in for UTrack (library Umeng push): holds the callback type of the alias calls.
 */
package com.umeng.message;

public class UTrack {

    /** The answer to setAlias and deleteAlias. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
