/*
 * Binds LoginActivity's nine annotated fields to views found by id under a source view. Clicks on
 * the two clear icons, the forgot-password text and both buttons all go to the activity's one
 * onClick, which tells them apart by view id. Each clickable view is also kept in its own field so
 * that unbind can detach its listener later. unbind clears the activity's fields, drops those
 * references and then runs the base binding's cleanup.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View deleteUserPhoneView;
  private View deleteUserCodeView;
  private View forgetPassView;
  private View loginView;
  private View sendCodeView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit source, the lookups search the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup fails, with a message built from this description, instead of returning
    // null, so an id missing from the layout stops binding here.
    target.mEditUserPhone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'mEditUserPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_user_phone, "field 'mImageDeletePhone' and method 'onClick'");
    target.mImageDeletePhone = Utils.castView(view, R.id.iv_delete_user_phone, "field 'mImageDeletePhone'", ImageView.class);
    deleteUserPhoneView = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mViewUserPhoneLine = Utils.findRequiredView(source, R.id.v_user_phone_line, "field 'mViewUserPhoneLine'");
    target.mEditUserCode = Utils.findRequiredViewAsType(source, R.id.et_user_code, "field 'mEditUserCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_user_code, "field 'mImageDeletePass' and method 'onClick'");
    target.mImageDeletePass = Utils.castView(view, R.id.iv_delete_user_code, "field 'mImageDeletePass'", ImageView.class);
    deleteUserCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mViewUserPassLine = Utils.findRequiredView(source, R.id.v_user_pass_line, "field 'mViewUserPassLine'");
    view = Utils.findRequiredView(source, R.id.tv_forget_pass, "field 'mTextForgetPass' and method 'onClick'");
    target.mTextForgetPass = Utils.castView(view, R.id.tv_forget_pass, "field 'mTextForgetPass'", TextView.class);
    forgetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mButtonLogin' and method 'onClick'");
    target.mButtonLogin = Utils.castView(view, R.id.btn_login, "field 'mButtonLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'mSendCode' and method 'onClick'");
    target.mSendCode = Utils.castView(view, R.id.btn_send_code, "field 'mSendCode'", Button.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of clearing twice; target is nulled first so that this check
    // holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditUserPhone = null;
    target.mImageDeletePhone = null;
    target.mViewUserPhoneLine = null;
    target.mEditUserCode = null;
    target.mImageDeletePass = null;
    target.mViewUserPassLine = null;
    target.mTextForgetPass = null;
    target.mButtonLogin = null;
    target.mSendCode = null;

    // Listeners are removed through the views stored here, because the activity's own fields were
    // nulled above.
    deleteUserPhoneView.setOnClickListener(null);
    deleteUserPhoneView = null;
    deleteUserCodeView.setOnClickListener(null);
    deleteUserCodeView = null;
    forgetPassView.setOnClickListener(null);
    forgetPassView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;

    super.unbind();
  }
}
