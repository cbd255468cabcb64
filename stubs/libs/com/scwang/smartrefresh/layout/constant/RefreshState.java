/*
 * Stand-in for RefreshState (library SmartRefreshLayout 1.1): the states a refresh layout passes
 * through while it is pulled, released, refreshing and loading.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
