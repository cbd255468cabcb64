/*
 * Binds the icon, name, selected mark, divider line and clickable row layout of a
 * PayWayAdapter.PayWayViewHolder from a row view. unbind releases them once.
 */
package com.qualerel.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerel.cn.R;

public class PayWayAdapter$PayWayViewHolder_ViewBinding implements Unbinder {
  private PayWayAdapter.PayWayViewHolder target;

  @UiThread
  public PayWayAdapter$PayWayViewHolder_ViewBinding(PayWayAdapter.PayWayViewHolder target,
      View source) {
    this.target = target;

    // These lookups throw if the id is missing or the view is of another class. The quoted name
    // appears in the error.
    target.iconPayway = Utils.findRequiredViewAsType(source, R.id.iv_pay_way, "field 'iconPayway'", ImageView.class);
    target.paywayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_way_name, "field 'paywayName'", TextView.class);
    target.selectedFlag = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'selectedFlag'", ImageView.class);
    // The divider is looked up as a plain View, so no type is checked for it.
    target.line = Utils.findRequiredView(source, R.id.v_line, "field 'line'");
    target.layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWayAdapter.PayWayViewHolder target = this.target;
    // The first unbind cleared target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconPayway = null;
    target.paywayName = null;
    target.selectedFlag = null;
    target.line = null;
    target.layout = null;
  }
}
