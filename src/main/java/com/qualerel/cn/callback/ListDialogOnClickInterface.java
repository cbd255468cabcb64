/*
 * Callback that reports which list position was clicked, as a plain int.
 */
package com.qualerel.cn.callback;

public interface ListDialogOnClickInterface {
    void onClick(int position);
}
