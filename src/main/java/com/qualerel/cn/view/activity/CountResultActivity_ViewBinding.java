/*
 * Binds CountResultActivity's combined chart and two title text views from the layout, on top of
 * the base activity's bindings, and clears them again on unbind. The one-argument constructor
 * searches the window's decor view.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class CountResultActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CountResultActivity target;

  @UiThread
  public CountResultActivity_ViewBinding(CountResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountResultActivity_ViewBinding(CountResultActivity target, View source) {
    super(target, source);

    this.target = target;

    // If the id is missing or has another view type, ButterKnife's required lookup throws, and the
    // quoted field name appears in the error message.
    target.combinedChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'combinedChart'", CombinedChart.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_title_content1, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    CountResultActivity target = this.target;
    // A second unbind throws instead of doing nothing. This class's fields are nulled before the
    // base class unbinds its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.combinedChart = null;
    target.title = null;
    target.content = null;

    super.unbind();
  }
}
