/*
 * Connects UsbLcokApplyActivity's annotated fields and its onClick handler to views in the
 * inflated layout. The constructor looks up each required view by id and casts it to the field's
 * type. The six clickable rows get a debouncing listener that forwards the tapped view to
 * target.onClick, which switches on the view id. unbind reverses this: it nulls every field,
 * detaches the listeners and then calls the base unbind, and a second call throws.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class UsbLcokApplyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private UsbLcokApplyActivity target;
  /**
   * The clickable views are kept so that unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View wellAreaLayoutView;
  private View wellPositionLayoutView;
  private View startTimeLayoutView;
  private View endTimeLayoutView;
  private View applyReasonLayoutView;
  private View btnSaveApplyView;
  @UiThread
  public UsbLcokApplyActivity_ViewBinding(UsbLcokApplyActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }
  @UiThread
  public UsbLcokApplyActivity_ViewBinding(final UsbLcokApplyActivity target, View source) {
    super(target, source);
    this.target = target;
    View view;
    // findRequiredView fails with this description if the id is missing, and the description names
    // both the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.well_area_layout, "field 'well_area_layout' and method 'onClick'");
    target.well_area_layout = Utils.castView(view, R.id.well_area_layout, "field 'well_area_layout'", RelativeLayout.class);
    wellAreaLayoutView = view;
    // The debouncing listener drops rapid repeat taps, so, for example, a double tap on save does
    // not call postApply twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.electric_well_area = Utils.findRequiredViewAsType(source, R.id.electric_well_area, "field 'electric_well_area'", TextView.class);
    view = Utils.findRequiredView(source, R.id.well_position_layout, "field 'well_position_layout' and method 'onClick'");
    target.well_position_layout = Utils.castView(view, R.id.well_position_layout, "field 'well_position_layout'", RelativeLayout.class);
    wellPositionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.electric_well_location = Utils.findRequiredViewAsType(source, R.id.electric_well_location, "field 'electric_well_location'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_time_layout, "field 'start_time_layout' and method 'onClick'");
    target.start_time_layout = Utils.castView(view, R.id.start_time_layout, "field 'start_time_layout'", RelativeLayout.class);
    startTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.start_time_text = Utils.findRequiredViewAsType(source, R.id.start_time_text, "field 'start_time_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.end_time_layout, "field 'end_time_layout' and method 'onClick'");
    target.end_time_layout = Utils.castView(view, R.id.end_time_layout, "field 'end_time_layout'", RelativeLayout.class);
    endTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.end_time_text = Utils.findRequiredViewAsType(source, R.id.end_time_text, "field 'end_time_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.apply_reason_layout, "field 'apply_reason_layout' and method 'onClick'");
    target.apply_reason_layout = Utils.castView(view, R.id.apply_reason_layout, "field 'apply_reason_layout'", RelativeLayout.class);
    applyReasonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.apply_reason_text = Utils.findRequiredViewAsType(source, R.id.apply_reason_text, "field 'apply_reason_text'", TextView.class);
    // notice_text is bound without a click listener because it is only read in postApply.
    target.notice_text = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'notice_text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save_apply, "field 'btn_save_apply' and method 'onClick'");
    target.btn_save_apply = Utils.castView(view, R.id.btn_save_apply, "field 'btn_save_apply'", Button.class);
    btnSaveApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }
  @Override
  public void unbind() {
    UsbLcokApplyActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.well_area_layout = null;
    target.electric_well_area = null;
    target.well_position_layout = null;
    target.electric_well_location = null;
    target.start_time_layout = null;
    target.start_time_text = null;
    target.end_time_layout = null;
    target.end_time_text = null;
    target.apply_reason_layout = null;
    target.apply_reason_text = null;
    target.notice_text = null;
    target.btn_save_apply = null;
    // Listeners are detached because each anonymous listener holds the activity through the
    // captured target.
    wellAreaLayoutView.setOnClickListener(null);
    wellAreaLayoutView = null;
    wellPositionLayoutView.setOnClickListener(null);
    wellPositionLayoutView = null;
    startTimeLayoutView.setOnClickListener(null);
    startTimeLayoutView = null;
    endTimeLayoutView.setOnClickListener(null);
    endTimeLayoutView = null;
    applyReasonLayoutView.setOnClickListener(null);
    applyReasonLayoutView = null;
    btnSaveApplyView.setOnClickListener(null);
    btnSaveApplyView = null;
    // The base class unbinds last, after this class has released its own references.
    super.unbind();
  }
}
