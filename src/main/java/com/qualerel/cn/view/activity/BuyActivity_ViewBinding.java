/*
 * Connects BuyActivity's annotated fields to views in its layout and routes pay button taps to
 * BuyActivity.onClick, then clears those links on unbind. The constructor looks up each required
 * view under the given root and assigns it to the matching field. It also keeps the pay button
 * view so that unbind can remove its listener. unbind nulls target first, so a second call throws,
 * then clears each field and calls the base unbind.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class BuyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set back to null by unbind, which is how a repeated unbind is detected.
   */
  private BuyActivity target;

  /**
   * Kept on its own because unbind nulls target.btnPay before it removes the listener.
   */
  private View btnPayView;

  @UiThread
  public BuyActivity_ViewBinding(BuyActivity target) {
    // Uses the window's decor view as the root that views are searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyActivity_ViewBinding(final BuyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvAmmeterBalance = Utils.findRequiredViewAsType(source, R.id.tv_ammeter_balance, "field 'tvAmmeterBalance'", TextView.class);
    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPayTitle'", TextView.class);
    target.tvPayUnit = Utils.findRequiredViewAsType(source, R.id.tv_pay_unit, "field 'tvPayUnit'", TextView.class);
    target.tvBalancePrompt = Utils.findRequiredViewAsType(source, R.id.tv_balance_prompt, "field 'tvBalancePrompt'", TextView.class);
    target.tvAccountPhone = Utils.findRequiredViewAsType(source, R.id.tv_account_phone, "field 'tvAccountPhone'", TextView.class);
    target.tvPriceTip = Utils.findRequiredViewAsType(source, R.id.tv_price_tip, "field 'tvPriceTip'", TextView.class);
    target.tvTipOne = Utils.findRequiredViewAsType(source, R.id.tv_tip_one, "field 'tvTipOne'", TextView.class);
    target.tvTipTwo = Utils.findRequiredViewAsType(source, R.id.tv_tip_two, "field 'tvTipTwo'", TextView.class);
    target.tvAmmeterNum = Utils.findRequiredViewAsType(source, R.id.tv_ammeter_num, "field 'tvAmmeterNum'", TextView.class);
    target.tvAmmeterName = Utils.findRequiredViewAsType(source, R.id.tv_ammeter_name, "field 'tvAmmeterName'", TextView.class);
    target.tvAmmeterAddress = Utils.findRequiredViewAsType(source, R.id.tv_ammeter_address, "field 'tvAmmeterAddress'", TextView.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tvAccountBalance'", TextView.class);
    target.etInputMoney = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'etInputMoney'", EditText.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    // Looked up as a plain View first, so the same reference can take the click listener and also
    // be cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scr_view, "field 'scrollView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmmeterBalance = null;
    target.tvPayTitle = null;
    target.tvPayUnit = null;
    target.tvBalancePrompt = null;
    target.tvAccountPhone = null;
    target.tvPriceTip = null;
    target.tvTipOne = null;
    target.tvTipTwo = null;
    target.tvAmmeterNum = null;
    target.tvAmmeterName = null;
    target.tvAmmeterAddress = null;
    target.tvAccountBalance = null;
    target.etInputMoney = null;
    target.tvPayMoney = null;
    target.btnPay = null;
    target.scrollView = null;

    // Removing the listener drops the anonymous class's reference back to the activity.
    btnPayView.setOnClickListener(null);
    btnPayView = null;

    // Bindings of the base class are cleared last.
    super.unbind();
  }
}
