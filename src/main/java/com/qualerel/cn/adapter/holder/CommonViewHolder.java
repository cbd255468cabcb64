/*
 * Hands an adapter row's child views out by id, searching the row's tree only on an id's first
 * request and keeping the result for later binds.
 */
package com.qualerel.cn.adapter.holder;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewHolder that finds its item's child views by id, once each.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a wrong T fails at the caller's assignment.
        return (T) view;
    }
}
