/*
 * Stand-in for LaserPay (library LaserPay, a payment SDK), a plain stand-in that never takes
 * money: a result for its own request code answers payCancel when the user backed out and
 * payFailure (unpaid) otherwise. Only a test that sets paidForTest gets paySuccess, once.
 */
package com.laser.pay.operator;

import android.app.Activity;
import android.content.Intent;

public class LaserPay {

    /** The app id the SDK pays through with WeChat. */
    public static final String WX_APPID = "wx0000000000000000";

    /** The request code of the SDK's own pay screen. */
    public static final int REQUEST_CODE = 0x4C50;

    /** Set by a test only: the next result for REQUEST_CODE counts as paid. */
    public static boolean paidForTest;

    private final LaserPayCallback callback;

    public LaserPay(Activity activity, LaserPayCallback callback) {
        this.callback = callback;
    }

    public void handleActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.payCancel();
        } else if (paidForTest) {
            paidForTest = false;
            callback.paySuccess();
        } else {
            callback.payFailure();
        }
    }
}
