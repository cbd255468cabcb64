/*
 * Binds UpdatePayPassActivty's password field and confirm button by ID, routes taps on the button
 * to its onClick, and releases all of it on unbind.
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

public class UpdatePayPassActivty_ViewBinding extends BaseActivity_ViewBinding {
  private UpdatePayPassActivty target;

  private View btnOkView;

  @UiThread
  public UpdatePayPassActivty_ViewBinding(UpdatePayPassActivty target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePayPassActivty_ViewBinding(final UpdatePayPassActivty target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etPayPass = Utils.findRequiredViewAsType(source, R.id.et_old_pay_pass, "field 'etPayPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.btn_ok, "field 'mNext'", Button.class);
    // Kept so unbind can detach the listener after the target's fields are cleared.
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePayPassActivty target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPayPass = null;
    target.mNext = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    // Runs last so the base class releases its own bindings after this subclass's.
    super.unbind();
  }
}
