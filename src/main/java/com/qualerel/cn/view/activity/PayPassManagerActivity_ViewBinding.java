/*
 * Attaches debounced click listeners to the change and forgot rows so taps reach
 * PayPassManagerActivity.onClick. No fields are bound, because that activity only reacts to
 * clicks. Both rows must exist in the layout, because findRequiredView throws otherwise.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class PayPassManagerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayPassManagerActivity target;

  /**
   * The rows are kept so unbind can detach their listeners.
   */
  private View rlUpdatePayPassView;
  private View rlForgetPayPassView;

  @UiThread
  public PayPassManagerActivity_ViewBinding(PayPassManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPassManagerActivity_ViewBinding(final PayPassManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_update_pay_pass_layout, "method 'onClick'");
    rlUpdatePayPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_forget_pay_pass_layout, "method 'onClick'");
    rlForgetPayPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target marks the binding as live. Once it is null, a repeated unbind throws
    // IllegalStateException before touching the rows.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlUpdatePayPassView.setOnClickListener(null);
    rlUpdatePayPassView = null;
    rlForgetPayPassView.setOnClickListener(null);
    rlForgetPayPassView = null;

    super.unbind();
  }
}
