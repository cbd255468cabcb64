/*
 * Fills BaseFragment's five title-bar fields from its inflated root and wires taps on the left and
 * menu images, then undoes both on unbind. There is only a source-view constructor, because a
 * fragment's views live in the root that onCreateView inflates and passes in. ivBack must be bound
 * before onCreateView hides it.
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
 * Binds BaseFragment's title bar: the left image calls onLeftClick(), the menu image onMenu().
 */
public class BaseFragment_ViewBinding implements Unbinder {
    private BaseFragment target;

    private View backView;
    private View menuView;

    @UiThread
    public BaseFragment_ViewBinding(final BaseFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'titleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // viewRound is taken as a plain View with no cast, so any view type with this id works.
        target.viewRound = Utils.findRequiredView(source, R.id.view_round, "field 'viewRound'");
        // The one lookup serves both as the ivBack field, after a checked cast, and as the tap
        // source kept for unbind.
        View back = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onLeftClick'");
        target.ivBack = Utils.castView(back, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLeftClick();
            }
        });
        View menu = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onMenu'");
        target.ivMenu = Utils.castView(menu, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        menuView = menu;
        menu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenu();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseFragment target = this.target;
        // Unbinding twice throws, so each binding is released at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvTitle = null;
        target.viewRound = null;
        target.ivBack = null;
        target.ivMenu = null;
        // Listeners are removed so the views stop calling into the fragment after unbind.
        backView.setOnClickListener(null);
        backView = null;
        menuView.setOnClickListener(null);
        menuView = null;
    }
}
