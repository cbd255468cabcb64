/*
 * Callback that passes an untyped Object, so implementers must cast it themselves.
 */
package com.qualerel.cn.callback;

public interface OnClickDialogButtonInterface {
    void onClickButton(Object o);
}
