/*
 * Binds the two row layouts of LoginPassManagerActivity by id and sends clicks on either to its
 * onClick, which tells them apart by view id. The constructor that takes only the activity
 * searches the window's decor view, so the layout must be set first. unbind undoes the work in
 * order: it clears the activity's fields, detaches the listeners through the views kept here and
 * finally calls the base unbind.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class LoginPassManagerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginPassManagerActivity target;

  private View updateLoginLayoutView;
  private View forgetLoginLayoutView;

  @UiThread
  public LoginPassManagerActivity_ViewBinding(LoginPassManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPassManagerActivity_ViewBinding(final LoginPassManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_update_login_layout, "field 'updateLoginLayout' and method 'onClick'");
    target.updateLoginLayout = Utils.castView(view, R.id.rl_update_login_layout, "field 'updateLoginLayout'", RelativeLayout.class);
    updateLoginLayoutView = view;
    // Debounced, so a quick double tap on a row opens its screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_forget_login_layout, "field 'forgetLoginLayout' and method 'onClick'");
    target.forgetLoginLayout = Utils.castView(view, R.id.rl_forget_login_layout, "field 'forgetLoginLayout'", RelativeLayout.class);
    forgetLoginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPassManagerActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateLoginLayout = null;
    target.forgetLoginLayout = null;

    updateLoginLayoutView.setOnClickListener(null);
    updateLoginLayoutView = null;
    forgetLoginLayoutView.setOnClickListener(null);
    forgetLoginLayoutView = null;

    super.unbind();
  }
}
