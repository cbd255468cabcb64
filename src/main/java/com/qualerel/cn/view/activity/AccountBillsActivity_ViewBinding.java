/*
 * Connects AccountBillsActivity's annotated fields and click handler to views in its layout, and
 * releases them again. The two-argument constructor looks up each required view by id in source
 * and casts it, failing if a view is missing or of the wrong type. The one-argument form uses the
 * activity's decor view as source. The filter view is also kept in view2131296458, so unbind can
 * detach its click listener after nulling the activity's fields.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class AccountBillsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AccountBillsActivity target;
    private View view2131296458;

    @UiThread
    public AccountBillsActivity_ViewBinding(AccountBillsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountBillsActivity_ViewBinding(AccountBillsActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_filter, "field 'filter' and method 'onClick'");
        target.filter = Utils.castView(view, R.id.iv_filter, "field 'filter'", ImageView.class);
        view2131296458 = view;
        // DebouncingOnClickListener drops rapid repeated clicks before they reach the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.monthText = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'monthText'", TextView.class);
        target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
        target.tvWater = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'tvWater'", TextView.class);
        target.tvShut = Utils.findRequiredViewAsType(source, R.id.tv_shut, "field 'tvShut'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_account_bills, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AccountBillsActivity target = this.target;
        // unbind can succeed only once, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filter = null;
        target.monthText = null;
        target.tvRecharge = null;
        target.tvWater = null;
        target.tvShut = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;

        // Removing the listener drops the anonymous listener's hold on the activity, which it
        // captured through target.
        view2131296458.setOnClickListener(null);
        view2131296458 = null;
        super.unbind();
    }
}
