/*
 * Lets the user enter a new payment password twice, then sends it to the server. A count field
 * moves the screen between the entry step and the confirm step. The OK button and back key both
 * read and change this count. The request type depends on a "code" extra. With a code, it resets
 * the password through resetPassword. Without one, it changes the password through
 * payPasswordModify, using the old password passed in as an extra. On status 0 the activity sets
 * RESULT_OK and closes itself.
 */
package com.qualerel.cn.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.ResetUpdatePassReqEntity;
import com.qualerel.cn.entity.UpdatePayPassReqEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;

public class SetPasswordPayActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.et_user_pass)
    EditText mEditUserPass; //密码
    @BindView(R.id.iv_delete_user_pass)
    ImageView mImageDeletePass; //删除密码
    @BindView(R.id.v_user_pass_line)
    View mViewUserPassLine; //密码线
    @BindView(R.id.btn_ok)
    Button mBtnOk; //确定按钮

    /**
     * Current payment password from the launching intent. Used only when no code is present.
     */
    private String oldPass;
    /**
     * Value typed at step 1. Compared with the step 2 entry, and restored into the field when the
     * user goes back.
     */
    private String newPass;
    /**
     * Only 1 and 2 are used. onClick moves it from 1 to 2, onBackPressed moves it from 2 to 1, and
     * a successful request sets it back to 1 so the next back press closes the screen.
     */
    private int count = 1;//标识1为第一次设置密码，标识2为再次确认密码
    /**
     * A verification code from the intent. If it is non-empty, the reset request is chosen over
     * the old-password change.
     */
    private String code;

    private boolean mEditPassFlag; //输入框是否有内容

    @Override
    public int getLayoutID() {
        return R.layout.activity_set_password_pay_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("设置支付新密码");
        mBtnOk.setEnabled(false);
        mEditUserPass.setOnFocusChangeListener(this);

        // Shows the delete icon and enables OK only while the field holds text. Clearing the field
        // when moving to step 2 therefore disables OK until something new is typed.
        mEditUserPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString() != null && !s.toString().equals("")) {
                    mEditPassFlag = true;
                } else {
                    mEditPassFlag = false;
                }

                mImageDeletePass.setVisibility(mEditPassFlag ? View.VISIBLE : View.GONE);
                mBtnOk.setEnabled(mEditPassFlag);
            }
        });

        // Both extras stay null when the activity is started without extras.
        if (getIntent().getExtras() != null) {
            code = (String) getIntent().getExtras().get("code");
            oldPass = (String) getIntent().getExtras().get("oldPass");
        }
    }


    @Override
    public void onBackPressed() {
        // At the confirm step, back returns to step 1 instead of leaving. Only at step 1 does the
        // activity close.
        if (count == 2) {
            count--;
            setTitleContent("设置支付密码");
            mBtnOk.setText("下一步");
            // The step 1 value is put back with the cursor at its end, so it can be edited. For
            // example, "123456" puts the cursor at position 6.
            mEditUserPass.setText(newPass);
            mEditUserPass.setSelection(newPass.length());
        } else if (count == 1) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.btn_ok, R.id.iv_delete_user_pass})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Input is trimmed first, so a field holding only spaces is rejected as empty.
                String s = mEditUserPass.getText().toString().trim();
                String alert;
                if (s == null || s.equals("")) {
                    alert = "新密码不可为空";
                    showToast(alert);
                    return;
                }

                // For example, typing "123456" stores it in newPass, clears the field and moves to
                // count 2. Typing "123456" again matches and sends a request. Typing "123457"
                // shows the mismatch toast and stays at count 2.
                if (count == 1) {
                    newPass = s;
                    count++;
                    mEditUserPass.setText("");
                    setTitleContent("确认支付密码");
                    mBtnOk.setText("确认");
                } else if (count == 2) {
                    if (newPass.equals(s)) {
                        if (!TextUtils.isEmpty(code)) {//有验证码时重置密码
                            ResetUpdatePassReqEntity resetEntity = new ResetUpdatePassReqEntity();
                            resetEntity.setVerifyCode(code);//成功获得的验证码
                            resetEntity.setPassword(MD5Utils.getMD5String(s));//设置的密码
                            // The modify type is sent as given, next to the code and the hashed
                            // new password.
                            resetEntity.setModifyType("01");

                            // OK is disabled while the reset request runs, and each callback turns
                            // it back on.
                            mBtnOk.setEnabled(false);
                            showLoading();
                            OkHttpClientUtils.getInstance().getRequestClient().resetPassword(CommUtils.getBaseReqeustEntity(resetEntity))
                                    .enqueue(new IRequestCallback() {
                                        @Override
                                        public void onFailure(String message) {
                                            dismissLoading();
                                            mBtnOk.setEnabled(true);
                                            showToast(message);
                                        }

                                        @Override
                                        public void onNetError(String message) {
                                            dismissLoading();
                                            mBtnOk.setEnabled(true);
                                            showToast(message);
                                        }

                                        @Override
                                        public void onSuccess(Object object) {
                                            dismissLoading();
                                            mBtnOk.setEnabled(true);
                                            BaseRespEntity baseRespEntity = (BaseRespEntity) object;
                                            if (baseRespEntity.getStatus() == 0) {
                                                showToast("设置成功");
                                                // The result is set before onBackPressed, and count
                                                // is reset to 1 first, so that call closes the
                                                // activity instead of going back to step 1.
                                                setResult(RESULT_OK);
                                                count = 1;
                                                onBackPressed();
                                            } else {
                                                showToast(baseRespEntity.getMessage() + "");
                                            }
                                        }
                                    });
                        } else {//没有验证码时用旧密码修改支付密码
                            UpdatePayPassReqEntity updatePayPassReqEntity = new UpdatePayPassReqEntity();
                            updatePayPassReqEntity.setModifyType(1);
                            // The old and new passwords both go through MD5Utils.getMD5String
                            // before they are sent.
                            updatePayPassReqEntity.setOldPayPwd(MD5Utils.getMD5String(oldPass));
                            updatePayPassReqEntity.setNewPayPwd(MD5Utils.getMD5String(s));
                            showLoading();
                            OkHttpClientUtils.getInstance().getRequestClient().payPasswordModify(CommUtils.getBaseReqeustEntity(updatePayPassReqEntity)).enqueue(new IRequestCallback() {
                                @Override
                                public void onFailure(String message) {
                                    dismissLoading();
                                    showToast(message);
                                }

                                @Override
                                public void onNetError(String message) {
                                    dismissLoading();
                                    showToast(message);
                                }

                                @Override
                                public void onSuccess(Object object) {
                                    dismissLoading();
                                    BaseRespEntity baseRespEntity = (BaseRespEntity) object;
                                    if (baseRespEntity.getStatus() == 0) {
                                        showToast("设置成功");
                                        setResult(RESULT_OK);
                                        count = 1;
                                        onBackPressed();
                                    } else {
                                        // On a non-zero status, the server message is shown.
                                        // Appending "" turns a null message into the text "null".
                                        showToast(baseRespEntity.getMessage() + "");
                                    }
                                }
                            });
                        }
                    } else {
                        alert = "两次输入密码不一致";
                        showToast(alert);
                    }
                }
                break;
            case R.id.iv_delete_user_pass:
                // Clearing the text also runs the watcher, which hides the icon and disables OK.
                mEditUserPass.setText("");
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.et_user_pass://焦点
                // The underline takes the alert colour while the field has focus and the normal
                // line colour otherwise.
                mViewUserPassLine.setBackgroundColor(b ? getResources().getColor(R.color.login_alert_color)
                        : getResources().getColor(R.color.view_line));
                break;
        }
    }
}
