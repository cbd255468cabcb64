/*
 * Binds the seven view fields of a water-list row holder by looking up each id inside the row's
 * root view, and clears them again on unbind. The constructor must run before unbind, and unbind
 * may run only once. After the first call the stored target is null, so a second call throws
 * instead of clearing anything.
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

public class WaterListAdatpter$AmmeterListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled and later cleared; set to null by unbind to mark the bindings
   * as released.
   */
  private WaterListAdatpter.AmmeterListViewHolder target;

  @UiThread
  public WaterListAdatpter$AmmeterListViewHolder_ViewBinding(
      WaterListAdatpter.AmmeterListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view has another
    // type, and the quoted field description goes into its message.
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
    WaterListAdatpter.AmmeterListViewHolder target = this.target;
    // A second unbind finds target already null and stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row views once the row is released.
    target.editIcon = null;
    target.balance = null;
    target.address = null;
    target.delete = null;
    target.buy = null;
    target.deleteLayout = null;
    target.proNum = null;
  }
}
