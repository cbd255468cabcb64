/*
 * Looks up WaterFragment's refresh layout, list and title-bar text by id after the base binding
 * has done its part, and clears the same fields again when unbound.
 */
package com.qualerel.cn.view.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseFragment_ViewBinding;

/**
 * Binds WaterFragment's views to the views found in source; tv_right is the title bar's right-hand
 * text. unbind() reverses every assignment made here.
 */
public class WaterFragment_ViewBinding extends BaseFragment_ViewBinding {
    private WaterFragment target;

    @UiThread
    public WaterFragment_ViewBinding(WaterFragment fragment, View source) {
        super(fragment, source);

        target = fragment;
        // Throws if the id is absent or its view has another type; the quoted text names the field
        // in that error.
        fragment.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        fragment.rvWater = Utils.findRequiredViewAsType(source, R.id.rv_water, "field 'rvWater'", RecyclerView.class);
        fragment.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    }

    @Override
    public void unbind() {
        WaterFragment fragment = this.target;
        // A second unbind throws instead of clearing twice.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragment.smartRefreshLayout = null;
        fragment.rvWater = null;
        fragment.tvRight = null;

        // The base class clears its own bindings last, after this class's fields.
        super.unbind();
    }
}
