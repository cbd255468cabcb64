/*
 * Callback pair that asks the implementer to close or open something chosen by an integer id.
 */
package com.qualerel.cn.callback;

public interface ApllyOperationInterface {
    void closeClock(int id);

    void openClock(int id);
}
