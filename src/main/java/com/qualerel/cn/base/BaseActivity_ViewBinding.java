/*
 * Fills BaseActivity's four title-bar fields from the view tree and wires its two taps, then
 * undoes both on unbind. A binding holds its target until unbind, which clears the fields and
 * listeners and may run only once. Binding must come before any use of the fields, since onCreate
 * reads tvRight right after binding.
 */
package com.qualerel.cn.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;

/**
 * Binds BaseActivity's title bar: the back icon goes back, the right-hand text calls onMenu().
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    private View backView;
    private View rightView;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        // Without a source view the window's whole decor view is searched, so the title bar must
        // already be in the content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(final BaseActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'titleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Required lookups throw with the quoted field and method names when the id is missing
        // from the tree.
        View back = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackPressed'");
        target.ivBack = Utils.castView(back, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = back;
        // ButterKnife's debouncing listener drops taps made in quick succession.
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
        View right = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onMenu'");
        target.tvRight = Utils.castView(right, R.id.tv_right, "field 'tvRight'", TextView.class);
        rightView = right;
        right.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenu();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseActivity target = this.target;
        // A second unbind fails here rather than touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.tvRight = null;
        backView.setOnClickListener(null);
        backView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
