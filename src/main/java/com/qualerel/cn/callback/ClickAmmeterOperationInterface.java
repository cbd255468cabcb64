/*
 * Callback for three per-row actions, each of which identifies its target only by list position.
 */
package com.qualerel.cn.callback;

public interface ClickAmmeterOperationInterface {
    void deleteAmmeter(int position);         //删除该电表

    void clickEditIcon(int position);          //修改该电表描述

    void click2Buy(int position);          //去购买
}
