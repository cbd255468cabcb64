/*
 * Binds CountAmmeterActivity's annotated fields to views in its layout and routes clicks on tv_1,
 * tv_2, btn_ok and ll_date_select to its onClick. Each clickable view is kept in a field so unbind
 * can detach its listener, and unbind also nulls every bound field in the activity before
 * delegating to the base binding.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class CountAmmeterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CountAmmeterActivity target;

  private View dayView;

  private View monthView;

  private View dateSelectView;

  private View okView;

  /**
   * Uses the window's decor view as the root to search, so every ID must be present in the
   * activity's layout.
   */
  @UiThread
  public CountAmmeterActivity_ViewBinding(CountAmmeterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountAmmeterActivity_ViewBinding(final CountAmmeterActivity target, View source) {
    // The base binding runs first and binds whatever the parent class declares.
    super(target, source);

    this.target = target;

    // One local is reused for each clickable view and copied to its own field once the listener is
    // attached.
    View view;
    // findRequiredViewAsType throws if the view is absent or of the wrong type; the quoted text
    // names the field in that error.
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'day' and method 'onClick'");
    target.day = Utils.castView(view, R.id.tv_1, "field 'day'", TextView.class);
    dayView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, which
    // keeps a double tap on OK from starting two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'month' and method 'onClick'");
    target.month = Utils.castView(view, R.id.tv_2, "field 'month'", TextView.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dateLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'dateLinearLayout'", LinearLayout.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'year'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_ammeter, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.btn_ok, "field 'ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCountType = Utils.findRequiredViewAsType(source, R.id.tv_count_type, "field 'tvCountType'", TextView.class);
    // ll_date_select has no field in the activity, only the click route to onClick.
    view = Utils.findRequiredView(source, R.id.ll_date_select, "method 'onClick'");
    dateSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CountAmmeterActivity target = this.target;
    // A second unbind throws instead of running on bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbDay = null;
    target.rbMonth = null;
    target.day = null;
    target.month = null;
    target.dateLinearLayout = null;
    target.year = null;
    target.tvMonth = null;
    target.recyclerView = null;
    target.ok = null;
    target.tvCountType = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    dayView.setOnClickListener(null);
    dayView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    okView.setOnClickListener(null);
    okView = null;
    dateSelectView.setOnClickListener(null);
    dateSelectView = null;

    super.unbind();
  }
}
