/*
 * Binds the seven views of a meter row holder by id and clears them in unbind. It must run on the
 * UI thread, and a second unbind throws IllegalStateException.
 */
package com.qualerel.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerel.cn.R;

public class AmmeterListAdatpter$AmmeterListViewHolder_ViewBinding implements Unbinder {
  private AmmeterListAdatpter.AmmeterListViewHolder target;

  @UiThread
  public AmmeterListAdatpter$AmmeterListViewHolder_ViewBinding(
      AmmeterListAdatpter.AmmeterListViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is absent from the row layout or the view has another
    // type. The quoted name appears in that error message.
    target.editIcon = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'editIcon'", ImageView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.tv_ammeter_balance, "field 'balance'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'address'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'delete'", Button.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'buy'", Button.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.ll_delete_layout, "field 'deleteLayout'", LinearLayout.class);
    target.proNum = Utils.findRequiredViewAsType(source, R.id.et_pro_num, "field 'proNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmmeterListAdatpter.AmmeterListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editIcon = null;
    target.balance = null;
    target.address = null;
    target.delete = null;
    target.buy = null;
    target.deleteLayout = null;
    target.proNum = null;
  }
}
