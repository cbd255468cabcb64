/*
 * Binds UpdateLoginPassActivity's old-password field, new-password field and OK button to its
 * fields. Only the button gets a click listener, which calls the activity's onClick.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class UpdateLoginPassActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind, which lets a second unbind be detected.
   */
  private UpdateLoginPassActivity target;

  /**
   * Only the OK view is kept, since it alone has a listener to remove.
   */
  private View btnOkView;

  @UiThread
  public UpdateLoginPassActivity_ViewBinding(UpdateLoginPassActivity target) {
    // Without an explicit root, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateLoginPassActivity_ViewBinding(final UpdateLoginPassActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or the wrong view type makes this throw, with the field name in the message.
    target.etOldPass = Utils.findRequiredViewAsType(source, R.id.et_old_pass, "field 'etOldPass'", EditText.class);
    target.etNewPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etNewPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.btn_ok, "field 'button'", Button.class);
    btnOkView = view;
    // Quick repeat taps are dropped by the debouncing listener before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateLoginPassActivity target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPass = null;
    target.etNewPass = null;
    target.button = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    super.unbind();
  }
}
