/*
 * Binds SetPasswordPayActivity's password field, delete icon, underline and OK button to its
 * fields. Taps on the icon and the button are sent to the activity's onClick. unbind clears the
 * fields and the listeners again and works only once.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class SetPasswordPayActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind to record that the bindings were cleared.
   */
  private SetPasswordPayActivity target;

  /**
   * These two views are kept because only they get click listeners that unbind must remove.
   */
  private View ivDeletePassView;
  private View btnOkView;

  @UiThread
  public SetPasswordPayActivity_ViewBinding(SetPasswordPayActivity target) {
    // The decor view is searched, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordPayActivity_ViewBinding(final SetPasswordPayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the type is wrong, so a changed layout
    // fails at bind time.
    target.mEditUserPass = Utils.findRequiredViewAsType(source, R.id.et_user_pass, "field 'mEditUserPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_user_pass, "field 'mImageDeletePass' and method 'onClick'");
    target.mImageDeletePass = Utils.castView(view, R.id.iv_delete_user_pass, "field 'mImageDeletePass'", ImageView.class);
    ivDeletePassView = view;
    // Repeated quick taps are dropped by the debouncing listener before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mViewUserPassLine = Utils.findRequiredView(source, R.id.v_user_pass_line, "field 'mViewUserPassLine'");
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordPayActivity target = this.target;
    // Calling unbind twice throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditUserPass = null;
    target.mImageDeletePass = null;
    target.mViewUserPassLine = null;
    target.mBtnOk = null;

    ivDeletePassView.setOnClickListener(null);
    ivDeletePassView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
