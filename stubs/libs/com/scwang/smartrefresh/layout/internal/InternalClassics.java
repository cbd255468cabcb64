/*
 * Stand-in for InternalClassics (library SmartRefreshLayout 1.1): the classic header and footer,
 * a line of text with a small progress wheel that turns while the layout refreshes or loads.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class InternalClassics extends LinearLayout implements RefreshInternal {

    protected final TextView mTitleText;
    protected final ProgressBar mProgressView;

    protected InternalClassics(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        mProgressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressView.setVisibility(GONE);
        mTitleText = new TextView(context);
        mTitleText.setText(textOf(RefreshState.None));
        addView(mProgressView);
        addView(mTitleText);
    }

    /** The text for a state, or null for a state that is not this view's. */
    protected abstract String textOf(RefreshState state);

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        String text = textOf(newState);
        if (text != null) {
            mTitleText.setText(text);
            boolean busy = newState == RefreshState.Refreshing || newState == RefreshState.Loading;
            mProgressView.setVisibility(busy ? VISIBLE : GONE);
        }
    }
}
