/*
 * Wires the ten view fields of an ApplyRecordListAdatpter.ApplyRecordListViewHolder to child views
 * of a row and later releases them, under ButterKnife's Unbinder contract. The constructor looks
 * up each id in the source view and casts the result to the field's type. unbind clears the same
 * fields and may run only once per binding.
 */
package com.qualerel.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerel.cn.R;

public class ApplyRecordListAdatpter$ApplyRecordListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the view holder from construction until unbind. Setting it to null also marks the
   * bindings as already cleared.
   */
  private ApplyRecordListAdatpter.ApplyRecordListViewHolder target;

  @UiThread
  public ApplyRecordListAdatpter$ApplyRecordListViewHolder_ViewBinding(
      ApplyRecordListAdatpter.ApplyRecordListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class. The
    // quoted field name goes into that error message.
    target.open_btn_layout = Utils.findRequiredViewAsType(source, R.id.open_btn_layout, "field 'open_btn_layout'", LinearLayout.class);
    target.close_btn_layout = Utils.findRequiredViewAsType(source, R.id.close_btn_layout, "field 'close_btn_layout'", LinearLayout.class);
    target.lock_number = Utils.findRequiredViewAsType(source, R.id.lock_number, "field 'lock_number'", TextView.class);
    target.well_position = Utils.findRequiredViewAsType(source, R.id.well_position, "field 'well_position'", TextView.class);
    target.apply_time = Utils.findRequiredViewAsType(source, R.id.apply_time, "field 'apply_time'", TextView.class);
    target.apply_reason = Utils.findRequiredViewAsType(source, R.id.apply_reason, "field 'apply_reason'", TextView.class);
    target.notice_text = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'notice_text'", TextView.class);
    // The button ids are btn_open_lock and btn_close_lock, while the fields are named open_lock
    // and close_lock.
    target.open_lock = Utils.findRequiredViewAsType(source, R.id.btn_open_lock, "field 'open_lock'", Button.class);
    target.close_lock = Utils.findRequiredViewAsType(source, R.id.btn_close_lock, "field 'close_lock'", Button.class);
    target.btn_layout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btn_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRecordListAdatpter.ApplyRecordListViewHolder target = this.target;
    // A second call to unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor set, so the holder no longer keeps these views
    // reachable through them.
    target.open_btn_layout = null;
    target.close_btn_layout = null;
    target.lock_number = null;
    target.well_position = null;
    target.apply_time = null;
    target.apply_reason = null;
    target.notice_text = null;
    target.open_lock = null;
    target.close_lock = null;
    target.btn_layout = null;
  }
}
