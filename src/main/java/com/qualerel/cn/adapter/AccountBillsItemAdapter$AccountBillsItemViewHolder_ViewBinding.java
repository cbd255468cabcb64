/*
 * Binds the six text views of a bill row holder by id from the inflated row, and clears them again
 * in unbind. The constructor must run before unbind, and unbind can run only once.
 */
package com.qualerel.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerel.cn.R;

public class AccountBillsItemAdapter$AccountBillsItemViewHolder_ViewBinding implements Unbinder {
  private AccountBillsItemAdapter.AccountBillsItemViewHolder target;

  @UiThread
  public AccountBillsItemAdapter$AccountBillsItemViewHolder_ViewBinding(
      AccountBillsItemAdapter.AccountBillsItemViewHolder target, View source) {
    // Keeps the holder so unbind can reach it. A null target later marks the bindings as already
    // cleared.
    this.target = target;

    // Each lookup fails at once if the id is missing from the row layout or the view is not a
    // TextView. The quoted field name goes into that error message.
    target.billsNum = Utils.findRequiredViewAsType(source, R.id.tv_bills_num, "field 'billsNum'", TextView.class);
    target.billsTime = Utils.findRequiredViewAsType(source, R.id.tv_bills_time, "field 'billsTime'", TextView.class);
    target.billsType = Utils.findRequiredViewAsType(source, R.id.tv_bills_type, "field 'billsType'", TextView.class);
    target.billsMoney = Utils.findRequiredViewAsType(source, R.id.tv_bills_money, "field 'billsMoney'", TextView.class);
    target.billsName = Utils.findRequiredViewAsType(source, R.id.tv_bills_name, "field 'billsName'", TextView.class);
    target.accountBalance = Utils.findRequiredViewAsType(source, R.id.tv_bills_balance, "field 'accountBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountBillsItemAdapter.AccountBillsItemViewHolder target = this.target;
    // A second unbind call throws here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.billsNum = null;
    target.billsTime = null;
    target.billsType = null;
    target.billsMoney = null;
    target.billsName = null;
    target.accountBalance = null;
  }
}
