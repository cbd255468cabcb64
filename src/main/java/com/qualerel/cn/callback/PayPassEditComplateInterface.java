/*
 * Callback that receives a new password string from its caller.
 */
package com.qualerel.cn.callback;

public interface PayPassEditComplateInterface {
	public void onEditComplate(String newPassword);
}
