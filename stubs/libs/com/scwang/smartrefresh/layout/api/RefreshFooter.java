/*
 * Stand-in for RefreshFooter (library SmartRefreshLayout 1.1): a view shown below the content
 * while it is pulled up and while more is loaded.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
