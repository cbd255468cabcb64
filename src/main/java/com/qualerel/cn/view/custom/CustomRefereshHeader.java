/*
 * Lays out a hidden small ProgressBar beside a gray text line, centred with 16dp of vertical
 * padding, and serves itself as the refresh layout's header view; onStateChanged swaps the text
 * and shows the wheel while a refresh runs.
 */
package com.qualerel.cn.view.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualerel.cn.R;
import com.qualerel.cn.utils.CommUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 描述    自定义下拉刷新头
 * A small progress wheel and a text line: pull, release and refreshing states.
 */

public class CustomRefereshHeader extends LinearLayout implements RefreshHeader {

    private TextView mHeaderText;
    private ProgressBar mProgressBar;

    public CustomRefereshHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // 16dp in pixels, also used at half size as the gap between the wheel and the text.
        int padding = CommUtils.dip2px(context, 16);
        setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(getResources().getColor(R.color.gray_666));
        mHeaderText.setPadding(padding / 2, 0, 0, 0);
        mHeaderText.setText("下拉刷新");
        addView(mProgressBar);
        addView(mHeaderText);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only None and PullDownToRefresh hide the wheel again; ReleaseToRefresh changes just the
        // text, and any other state leaves both as they were, so after Refreshing the wheel stays
        // visible until the layout returns to None or a new pull starts.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉刷新");
                mProgressBar.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("释放立即刷新");
                break;
            case Refreshing:
                mHeaderText.setText("正在刷新");
                mProgressBar.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
