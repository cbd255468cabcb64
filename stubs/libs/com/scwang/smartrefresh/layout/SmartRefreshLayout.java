/*
 * Stand-in for SmartRefreshLayout (library SmartRefreshLayout 1.1): a container for one content
 * view. Pulled down while the content is at its top, it shows the header and, released past the
 * header's height, refreshes; pulled up while the content is at its bottom, it shows the footer
 * and loads more. The header (and footer) stay shown until finishRefresh (finishLoadMore).
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lays out the header above the content and the footer below it, and moves all of them together by
 * translation while the user drags. Refresh and load-more run through RefreshState changes, and
 * every change is passed to the header and the footer. It is much smaller than the library's
 * layout: it has no nested scrolling, no automatic refresh and no options beyond the ones shown
 * here.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The content follows the finger at this fraction of its movement. */
    private static final float DRAG_RATE = 0.5f;

    private final int mTouchSlop;
    /** Height used for a header or footer that has not been laid out yet. */
    private final int mDefaultHeight;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Auto load-more here starts as soon as the content is pulled up at its bottom, while the
     * library starts it when the list scrolls to its bottom without any pull.
     */
    private boolean mEnableAutoLoadMore = true;
    private RefreshState mState = RefreshState.None;
    private float mTouchY;
    private boolean mIsBeingDragged;
    private boolean mPullingDown;
    /** How far the content is moved: down for the header (> 0), up for the footer (< 0). */
    private int mSpinner;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    /** The content is the child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isPart(mRefreshHeader, child) && !isPart(mRefreshFooter, child)) {
                return child;
            }
        }
        return null;
    }

    private static boolean isPart(RefreshInternal internal, View child) {
        return internal != null && internal.getView() == child;
    }

    private int heightOf(RefreshInternal internal) {
        // A header or footer that was never set is given a height, but nothing is shown for it,
        // where the library adds a default header and footer of its own.
        int height = internal == null ? 0 : internal.getView().getHeight();
        return height > 0 ? height : mDefaultHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == getContent()) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, unspecified);
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** The header sits just above the top edge and the footer just below the bottom edge. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (isPart(mRefreshHeader, child)) {
                child.layout(left, top - height, left + width, top);
            } else if (isPart(mRefreshFooter, child)) {
                child.layout(left, bottom, left + width, bottom + height);
            } else {
                child.layout(left, top, left + width, top + height);
            }
            child.setTranslationY(mSpinner);
        }
    }

    /**
     * Watches every gesture before the children see it. Once a vertical move passes the touch slop
     * in a direction the content cannot scroll any further, the children get a cancel and the
     * gesture moves the content, the header or the footer instead.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = event.getY();
                mIsBeingDragged = false;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mTouchY;
                if (!mIsBeingDragged && mState == RefreshState.None && Math.abs(dy) > mTouchSlop && canPull(dy > 0)) {
                    mIsBeingDragged = true;
                    mPullingDown = dy > 0;
                    mTouchY += mPullingDown ? mTouchSlop : -mTouchSlop;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mIsBeingDragged) {
                    moveSpinner((event.getY() - mTouchY) * DRAG_RATE);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canPull(boolean down) {
        View content = getContent();
        if (down) {
            return mRefreshListener != null && (content == null || !content.canScrollVertically(-1));
        }
        return mLoadMoreListener != null && (content == null || !content.canScrollVertically(1));
    }

    private void moveSpinner(float offset) {
        if (mPullingDown) {
            int height = heightOf(mRefreshHeader);
            setSpinner((int) Math.max(0, Math.min(offset, 3 * height)));
            setState(mSpinner >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int height = heightOf(mRefreshFooter);
            setSpinner((int) Math.min(0, Math.max(offset, -3 * height)));
            if (mEnableAutoLoadMore && mSpinner < 0) {
                mIsBeingDragged = false;
                startLoadMore();
            } else {
                setState(-mSpinner >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateSpinner(heightOf(mRefreshHeader));
            mRefreshListener.onRefresh(this);
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-heightOf(mRefreshFooter));
        mLoadMoreListener.onLoadMore(this);
    }

    private void setState(RefreshState state) {
        if (state == mState) {
            return;
        }
        RefreshState old = mState;
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void setSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    private void animateSpinner(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target).setDuration(250);
        mAnimator.addUpdateListener(animation -> setSpinner((int) animation.getAnimatedValue()));
        mAnimator.start();
    }
}
