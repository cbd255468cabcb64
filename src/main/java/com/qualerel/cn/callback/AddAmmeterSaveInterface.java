/*
 * Callback that hands one string of meter info to whoever implements it.
 */
package com.qualerel.cn.callback;

public interface AddAmmeterSaveInterface {
    void onSaveAmmeterInfo(String ammeterInfo);
}
