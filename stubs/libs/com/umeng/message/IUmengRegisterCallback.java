/*
 * Stand-in for IUmengRegisterCallback (library Umeng push): the answer to PushAgent.register.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
