/*
 * Binds MainActivity's tab icon and label views by id onto its fields and routes clicks on the
 * three tab containers to its onClick. The one-argument constructor uses the window's decor view
 * as the root, so the content view must already be set. The findRequired lookups throw if an id is
 * missing or the view has another type. unbind reverses the work: it nulls the activity's fields,
 * drops the click listeners, then calls the base unbind.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  /**
   * The tab containers are kept so unbind can remove their listeners.
   */
  private View llMainTabView;
  private View llPersonalTabView;
  private View llWaterTabView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.iconMain = Utils.findRequiredViewAsType(source, R.id.iv_main_icon, "field 'iconMain'", ImageView.class);
    target.mainText = Utils.findRequiredViewAsType(source, R.id.tv_main_text, "field 'mainText'", TextView.class);
    target.iconWater = Utils.findRequiredViewAsType(source, R.id.iv_water_icon, "field 'iconWater'", ImageView.class);
    target.waterText = Utils.findRequiredViewAsType(source, R.id.tv_water_text, "field 'waterText'", TextView.class);
    target.iconPersonal = Utils.findRequiredViewAsType(source, R.id.iv_personal_icon, "field 'iconPersonal'", ImageView.class);
    target.personalText = Utils.findRequiredViewAsType(source, R.id.tv_personal_text, "field 'personalText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_tab, "method 'onClick'");
    llMainTabView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_tab, "method 'onClick'");
    llPersonalTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_water_tab, "method 'onClick'");
    llWaterTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconMain = null;
    target.mainText = null;
    target.iconWater = null;
    target.waterText = null;
    target.iconPersonal = null;
    target.personalText = null;

    llMainTabView.setOnClickListener(null);
    llMainTabView = null;
    llPersonalTabView.setOnClickListener(null);
    llPersonalTabView = null;
    llWaterTabView.setOnClickListener(null);
    llWaterTabView = null;

    super.unbind();
  }
}
