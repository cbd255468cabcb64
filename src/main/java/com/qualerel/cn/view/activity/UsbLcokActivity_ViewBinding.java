/*
 * Wires UsbLcokActivity's six status labels and three lock buttons to their layout views and sends
 * taps on any of the buttons to the activity's single onClick, which switches on the view ID. Each
 * button view is kept in its own field so unbind can remove its listener after clearing the
 * activity's fields, and unbind may run only once.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class UsbLcokActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UsbLcokActivity target;

  private View btnConnectLockView;

  private View btnOpenLockView;

  private View btnCloseLockView;

  @UiThread
  public UsbLcokActivity_ViewBinding(UsbLcokActivity target) {
    // Searches from the window's decor view, so every ID must exist somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsbLcokActivity_ViewBinding(final UsbLcokActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with the quoted field name if the ID is absent or the view has another
    // type, so a layout mismatch shows up at bind time rather than as a null later.
    target.device_id = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'device_id'", TextView.class);
    target.device_connect_status = Utils.findRequiredViewAsType(source, R.id.device_connect_status, "field 'device_connect_status'", TextView.class);
    target.device_motor_status = Utils.findRequiredViewAsType(source, R.id.device_motor_status, "field 'device_motor_status'", TextView.class);
    target.device_hall_status = Utils.findRequiredViewAsType(source, R.id.device_hall_status, "field 'device_hall_status'", TextView.class);
    target.device_gujian_id = Utils.findRequiredViewAsType(source, R.id.device_gujian_id, "field 'device_gujian_id'", TextView.class);
    target.device_type = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'device_type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_connect_lock, "field 'btn_connect_lock' and method 'onClick'");
    target.btn_connect_lock = Utils.castView(view, R.id.btn_connect_lock, "field 'btn_connect_lock'", Button.class);
    btnConnectLockView = view;
    // DebouncingOnClickListener filters rapid repeat taps before they reach onClick, so a quick
    // double tap does not start two connect calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Open and close forward to the same onClick; the activity tells them apart by view ID.
    view = Utils.findRequiredView(source, R.id.btn_open_lock, "field 'btn_open_lock' and method 'onClick'");
    target.btn_open_lock = Utils.castView(view, R.id.btn_open_lock, "field 'btn_open_lock'", Button.class);
    btnOpenLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_lock, "field 'btn_close_lock' and method 'onClick'");
    target.btn_close_lock = Utils.castView(view, R.id.btn_close_lock, "field 'btn_close_lock'", Button.class);
    btnCloseLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UsbLcokActivity target = this.target;
    // Calling unbind twice throws here rather than touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_id = null;
    target.device_connect_status = null;
    target.device_motor_status = null;
    target.device_hall_status = null;
    target.device_gujian_id = null;
    target.device_type = null;
    target.btn_connect_lock = null;
    target.btn_open_lock = null;
    target.btn_close_lock = null;

    // Listeners are removed through the saved views because the activity's button fields were
    // nulled just above.
    btnConnectLockView.setOnClickListener(null);
    btnConnectLockView = null;
    btnOpenLockView.setOnClickListener(null);
    btnOpenLockView = null;
    btnCloseLockView.setOnClickListener(null);
    btnCloseLockView = null;

    // Base bindings are released last.
    super.unbind();
  }
}
