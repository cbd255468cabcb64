/*
 * Stand-in for LaserPayCallback (library LaserPay, a payment SDK): the answers of a payment.
 */
package com.laser.pay.operator;

public interface LaserPayCallback {

    void paySuccess();

    void payFailure();

    void payCancel();

    void choosePayWayResult(int payWay);
}
