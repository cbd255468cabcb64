/*
 * Shared compile-time constants: two distinct int codes and one string key, all read statically.
 */
package com.qualerel.cn.common;

public class Constants {
    public static final int INTENT_TO_BUY = 7;               //去购买
    public static final int INTENT_TO_RECHARGE = 9;               //去充值

    public static final String RECHARGE_TYPE = "RECHARGE_TYPE";  //充值的类型
}
