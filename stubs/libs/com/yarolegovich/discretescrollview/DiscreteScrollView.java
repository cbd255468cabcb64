/*
 * Stand-in for DiscreteScrollView (library DiscreteScrollView 1.4): a RecyclerView that scrolls
 * its items one at a time and keeps one centred, the current item. A fling or a drag snaps to the
 * nearest item, smoothScrollToPosition centres the target within the item transition time, and
 * the listeners hear of each new current item. A transformer restyles the items as they move.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener<ViewHolder>> onItemChangedListeners = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private DiscreteScrollItemTransformer itemTransformer;
    private int transitionTimeMillis = 150;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
                LinearSmoothScroller scroller = new CentringScroller(recyclerView.getContext());
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        // The view keeps this LinearLayoutManager but does not override setLayoutManager, so a
        // caller can still swap in another manager and lose the centring scroller and snapping.
        // The library's DiscreteScrollView lays out with its own layout manager and throws
        // IllegalArgumentException when any other is set.
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    /** The time a scroll to the next item takes. */
    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    /** The adapter position of the centred item, NO_POSITION before the first layout. */
    public int getCurrentItem() {
        return currentItem;
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        onItemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        currentItem = NO_POSITION;
        super.setAdapter(adapter);
    }

    /** On the first layout the item nearest the centre is centred and becomes the current one. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (currentItem == NO_POSITION && getChildCount() > 0) {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapHelper.findSnapView(layoutManager));
            if (distance[0] != 0 || distance[1] != 0) {
                scrollBy(distance[0], distance[1]);
            }
            updateCurrentItem();
        }
        applyItemTransformer();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    private void updateCurrentItem() {
        View centred = snapHelper.findSnapView(layoutManager);
        int position = centred == null ? NO_POSITION : getChildAdapterPosition(centred);
        if (position != NO_POSITION && position != currentItem) {
            currentItem = position;
            for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(onItemChangedListeners)) {
                listener.onCurrentItemChanged(getChildViewHolder(centred), position);
            }
        }
    }

    private boolean isHorizontal() {
        return layoutManager.getOrientation() == HORIZONTAL;
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        float centre = (isHorizontal() ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = isHorizontal() ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            float size = Math.max(1, isHorizontal() ? child.getWidth() : child.getHeight());
            float position = Math.max(-1f, Math.min(1f, (childCentre - centre) / size));
            itemTransformer.transformItem(child, position);
        }
    }

    /** Scrolls the target to the centre, one view's length taking the item transition time. */
    private class CentringScroller extends LinearSmoothScroller {

        CentringScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            float length = Math.max(1, isHorizontal() ? getWidth() : getHeight());
            return Math.max(1, (int) Math.ceil(transitionTimeMillis * Math.abs(dx) / length));
        }

        @Override
        protected int calculateTimeForDeceleration(int dx) {
            return calculateTimeForScrolling(dx);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
