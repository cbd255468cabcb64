/*
 * Stand-in for OnLoadMoreListener (library SmartRefreshLayout 1.1): told when a pull up at the
 * bottom of the content asks for more.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
