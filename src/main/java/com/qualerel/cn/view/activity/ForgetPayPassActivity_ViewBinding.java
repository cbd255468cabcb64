/*
 * ButterKnife view binding for ForgetPayPassActivity: the constructor looks up each annotated view
 * under a root view, stores it in the activity's field, and routes clicks on the five clickable
 * views to the activity's onClick. unbind reverses this by clearing the fields and detaching the
 * listeners, and may run only once per binding.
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

public class ForgetPayPassActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private ForgetPayPassActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View viewDeletePhone;

  private View viewDeleteCode;

  private View viewDeleteUserId;

  private View viewNext;

  private View viewSendCode;

  @UiThread
  public ForgetPayPassActivity_ViewBinding(ForgetPayPassActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPayPassActivity_ViewBinding(final ForgetPayPassActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView and its typed variant throw when the id is absent or, for the typed form,
    // when the view has another class; the quoted text names the field in that error.
    target.mEditUserPhone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'mEditUserPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_user_phone, "field 'mImageDeletePhone' and method 'onClick'");
    target.mImageDeletePhone = Utils.castView(view, R.id.iv_delete_user_phone, "field 'mImageDeletePhone'", ImageView.class);
    viewDeletePhone = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // then hands the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Line views need no cast because the activity declares them as plain View.
    target.mViewUserPhoneLine = Utils.findRequiredView(source, R.id.v_user_phone_line, "field 'mViewUserPhoneLine'");
    target.mEditUserCode = Utils.findRequiredViewAsType(source, R.id.et_user_code, "field 'mEditUserCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_user_code, "field 'mImageDeleteCode' and method 'onClick'");
    target.mImageDeleteCode = Utils.castView(view, R.id.iv_delete_user_code, "field 'mImageDeleteCode'", ImageView.class);
    viewDeleteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mViewUserCodeLine = Utils.findRequiredView(source, R.id.v_user_code_line, "field 'mViewUserCodeLine'");
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'mBtnSendCode' and method 'onClick'");
    target.mBtnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'mBtnSendCode'", Button.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etUserId = Utils.findRequiredViewAsType(source, R.id.et_user_id, "field 'etUserId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_user_id, "field 'mImageDeleteUserId' and method 'onClick'");
    target.mImageDeleteUserId = Utils.castView(view, R.id.iv_delete_user_id, "field 'mImageDeleteUserId'", ImageView.class);
    viewDeleteUserId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mViewUserIdLine = Utils.findRequiredView(source, R.id.v_user_id_line, "field 'mViewUserIdLine'");
  }

  @Override
  public void unbind() {
    ForgetPayPassActivity target = this.target;
    // A second unbind fails here rather than clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditUserPhone = null;
    target.mImageDeletePhone = null;
    target.mViewUserPhoneLine = null;
    target.mEditUserCode = null;
    target.mImageDeleteCode = null;
    target.mViewUserCodeLine = null;
    target.mBtnNext = null;
    target.mBtnSendCode = null;
    target.etUserId = null;
    target.mImageDeleteUserId = null;
    target.mViewUserIdLine = null;

    // Each listener holds the activity through the target captured by the constructor; removing
    // them drops those references.
    viewDeletePhone.setOnClickListener(null);
    viewDeletePhone = null;
    viewDeleteCode.setOnClickListener(null);
    viewDeleteCode = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewDeleteUserId.setOnClickListener(null);
    viewDeleteUserId = null;

    // The base class releases its bindings last, after this class's own fields.
    super.unbind();
  }
}
