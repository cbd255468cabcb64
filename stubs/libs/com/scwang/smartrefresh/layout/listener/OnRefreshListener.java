/*
 * Stand-in for OnRefreshListener (library SmartRefreshLayout 1.1): told when a pull down is
 * released past the header.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
