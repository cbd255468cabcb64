/*
 * Binds a PersonalFragment to its inflated layout. The constructor looks up each required view by
 * id in the source view and assigns the typed ones to the fragment's fields. It also attaches a
 * debouncing click listener to eleven views, and all of them forward to the fragment's single
 * onClick method. The clickable views are also kept in this object's own fields so that unbind can
 * detach their listeners later. unbind clears every fragment field and listener set here, then
 * unbinds the base class; a second call finds target null and throws.
 */
package com.qualerel.cn.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseFragment_ViewBinding;

/**
 * describe : 个人中心
 */
public class PersonalFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * The fragment being bound. It is set in the constructor and nulled by unbind, which uses null
     * as its marker that the bindings were already cleared.
     */
    private PersonalFragment target;

    /**
     * Each of these clickable views is held so unbind can remove its listener. Only the header and
     * the two bills layouts are also stored on the fragment; the rest are referenced only here.
     */
    private View ivHeaderView;
    private View accountBillsLayoutView;
    private View ammeterBillsLayoutView;
    private View llLoginLayoutView;
    private View rlPayPassLayoutView;
    private View btnRechargeView;
    private View rlLoginoutLayoutView;
    private View waterBillsLayoutView;
    private View countBillsLayoutView;
    private View countWaterLayoutView;
    private View usbClockLayoutView;

    /**
     * Each required lookup throws if the id is absent or the view has the wrong type, and the
     * quoted description goes into the message. A layout missing any of these ids therefore fails
     * at bind time rather than on first use.
     */
    @UiThread
    public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
        super(target, source);

        this.target = target;

        // Reused for every clickable view. Each view is found, optionally cast into a fragment
        // field, remembered here, and then given its listener.
        View view;
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'scrollView'", ScrollView.class);
        target.paddingView = Utils.findRequiredView(source, R.id.padding_view, "field 'paddingView'");
        target.tvPassIsSet = Utils.findRequiredViewAsType(source, R.id.tv_pay_pass_set, "field 'tvPassIsSet'", TextView.class);
        // The header image is both a fragment field and a click source. It is found as a plain
        // View and then cast, so the same reference serves the field and later listener removal.
        view = Utils.findRequiredView(source, R.id.iv_header, "field 'imageView' and method 'onClick'");
        target.imageView = Utils.castView(view, R.id.iv_header, "field 'imageView'", ImageView.class);
        ivHeaderView = view;
        // DebouncingOnClickListener ignores a click that follows closely after an earlier one, so
        // a quick double tap reaches onClick once. Every listener here calls the same fragment
        // method with the clicked view, so telling the views apart is left to that method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tvAccountBalance'", TextView.class);

        view = Utils.findRequiredView(source, R.id.account_bills_layout, "field 'accountLayout' and method 'onClick'");
        target.accountLayout = Utils.castView(view, R.id.account_bills_layout, "field 'accountLayout'", RelativeLayout.class);
        accountBillsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ammeter_bills_layout, "field 'ammeterLayout' and method 'onClick'");
        target.ammeterLayout = Utils.castView(view, R.id.ammeter_bills_layout, "field 'ammeterLayout'", RelativeLayout.class);
        ammeterBillsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'userPhone'", TextView.class);
        // From here on the views are bound for clicks only. The description names just the method
        // because no fragment field receives them.
        view = Utils.findRequiredView(source, R.id.ll_login_layout, "method 'onClick'");
        llLoginLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pay_pass_layout, "method 'onClick'");
        rlPayPassLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onClick'");
        btnRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_loginout_layout, "method 'onClick'");
        rlLoginoutLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.water_bills_layout, "method 'onClick'");
        waterBillsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.count_bills_layout, "method 'onClick'");
        countBillsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.count_water_layout, "method 'onClick'");
        countWaterLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.usb_clock_layout, "method 'onClick'");
        usbClockLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The target is nulled first, so a repeated call throws instead of clearing twice. Next the
     * fragment's view fields are dropped and each listener is removed, and the base binding is
     * unbound last.
     */
    @Override
    public void unbind() {
        PersonalFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references leaves the fragment pointing at no view from the released
        // layout while the fragment object itself lives on.
        target.smartRefreshLayout = null;
        target.scrollView = null;
        target.paddingView = null;
        target.tvPassIsSet = null;
        target.imageView = null;
        target.tvAccountBalance = null;
        target.accountLayout = null;
        target.ammeterLayout = null;
        target.userName = null;
        target.userPhone = null;

        // Each listener captured the fragment through the final target parameter. Clearing the
        // listener breaks that link from the view back to the fragment.
        ivHeaderView.setOnClickListener(null);
        ivHeaderView = null;

        accountBillsLayoutView.setOnClickListener(null);
        accountBillsLayoutView = null;

        ammeterBillsLayoutView.setOnClickListener(null);
        ammeterBillsLayoutView = null;
        llLoginLayoutView.setOnClickListener(null);
        llLoginLayoutView = null;
        rlPayPassLayoutView.setOnClickListener(null);
        rlPayPassLayoutView = null;
        btnRechargeView.setOnClickListener(null);
        btnRechargeView = null;
        rlLoginoutLayoutView.setOnClickListener(null);
        rlLoginoutLayoutView = null;

        waterBillsLayoutView.setOnClickListener(null);
        waterBillsLayoutView = null;

        countBillsLayoutView.setOnClickListener(null);
        countBillsLayoutView = null;

        countWaterLayoutView.setOnClickListener(null);
        countWaterLayoutView = null;

        usbClockLayoutView.setOnClickListener(null);
        usbClockLayoutView = null;

        super.unbind();
    }
}
