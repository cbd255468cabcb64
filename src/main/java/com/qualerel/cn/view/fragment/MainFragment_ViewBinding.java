/*
 * Binds the views of MainFragment's layout to the fragment's fields and routes clicks on its
 * recharge and add buttons to the fragment's onClick. The constructor looks each view up by id in
 * source and fails with an exception naming the field when one is missing or of the wrong type.
 * unbind() reverses all of it once, clearing the fields and click listeners, and throws if called
 * again.
 */
package com.qualerel.cn.view.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseFragment_ViewBinding;

public class MainFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set to null in unbind(); a null value means the bindings are already cleared.
     */
    private MainFragment target;

    /**
     * Kept so unbind() can remove the click listeners from the two buttons after the fragment's
     * fields are cleared.
     */
    private View rechargeView;
    private View addView;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment fragment, View source) {
        super(fragment, source);

        target = fragment;
        // Each lookup throws if the id is absent or the view is not of the given class, using the
        // quoted text in the message.
        fragment.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'scrollView'", NestedScrollView.class);
        fragment.discreteScrollView = Utils.findRequiredViewAsType(source, R.id.picker, "field 'discreteScrollView'", DiscreteScrollView.class);
        fragment.paddingView = Utils.findRequiredView(source, R.id.padding_view, "field 'paddingView'");
        fragment.indexView = Utils.findRequiredViewAsType(source, R.id.rlv_index, "field 'indexView'", RecyclerView.class);
        fragment.ammeterList = Utils.findRequiredViewAsType(source, R.id.rlv_ammeter, "field 'ammeterList'", RecyclerView.class);
        fragment.tvAccountPhone = Utils.findRequiredViewAsType(source, R.id.tv_account_phone, "field 'tvAccountPhone'", TextView.class);
        fragment.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tvAccountBalance'", TextView.class);
        // Looked up as a plain View first so the same view both gets the listener and is cast into
        // the fragment's Button field.
        View recharge = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onClick'");
        fragment.btnRecharge = Utils.castView(recharge, R.id.btn_recharge, "field 'btnRecharge'", Button.class);
        rechargeView = recharge;
        // The debouncing listener drops repeated clicks that come in quick succession, and both
        // buttons pass the clicked view to the same fragment method.
        recharge.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        View add = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAddAmmeter' and method 'onClick'");
        fragment.btnAddAmmeter = Utils.castView(add, R.id.btn_add, "field 'btnAddAmmeter'", Button.class);
        addView = add;
        add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainFragment fragment = this.target;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        fragment.smartRefreshLayout = null;
        fragment.scrollView = null;
        fragment.discreteScrollView = null;
        fragment.paddingView = null;
        fragment.indexView = null;
        fragment.ammeterList = null;
        fragment.tvAccountPhone = null;
        fragment.tvAccountBalance = null;
        fragment.btnRecharge = null;
        fragment.btnAddAmmeter = null;
        this.rechargeView.setOnClickListener(null);
        this.rechargeView = null;
        this.addView.setOnClickListener(null);
        this.addView = null;

        // The base class unbind() runs last, after this class's own fields and listeners are
        // cleared.
        super.unbind();
    }
}
