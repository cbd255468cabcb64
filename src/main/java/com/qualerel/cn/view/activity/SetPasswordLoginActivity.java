/*
 * Sets a new login password in one of two modes, chosen by the int extra "flag". With flag 1 it
 * resets using a verify code from the extra "code"; on success it removes the push alias, clears
 * saved preferences and opens LoginActivity. Any other flag changes the password from a default,
 * the last six characters of the stored phone, and goes back one second after success. Both modes
 * check length and CommUtils.passCheck, pass the password through MD5Utils before sending, and
 * keep OK disabled while the request runs.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.ALog;
import com.umeng.message.UTrack;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.ResetUpdatePassReqEntity;
import com.qualerel.cn.entity.UpdatePassReqEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.utils.SPUtil;

public class SetPasswordLoginActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.et_user_pass)
    EditText mEditUserPass;

    @BindView(R.id.iv_delete_user_pass)
    ImageView mImageDeletePass;

    @BindView(R.id.v_user_pass_line)
    View mViewUserPassLine;

    /**
     * True while the password field has text; it drives both the clear icon and the OK button.
     */
    private boolean mEditPassFlag;

    @BindView(R.id.btn_ok)
    Button mBtnOk;

    /**
     * 1 means reset by verify code, and any other value means change from the default password. It
     * is read once in initData.
     */
    private int flag;

    /**
     * Verify code, set only when flag is 1.
     */
    private String code;

    @BindView(R.id.tv_first_alert)
    TextView alertText;

    @Override
    public int getLayoutID() {
        return R.layout.activity_set_password_login_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);

        setTitleContent("设置新密码");

        mBtnOk.setEnabled(false);

        // The caller must supply "flag" as an int extra, because null extras or a missing entry
        // make this cast throw.
        flag= (int) getIntent().getExtras().get("flag");
        if (flag==1) {
            // The alert text shows only in default-password mode.
            alertText.setVisibility(View.GONE);
            code= (String) getIntent().getExtras().get("code");
        }else {
            alertText.setVisibility(View.VISIBLE);
        }

        mEditUserPass.setOnFocusChangeListener(this);
        mEditUserPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text, even spaces, shows the clear icon and enables OK. Text that
                // is empty after trimming is caught again in onClick.
                if (editable != null && editable.toString() != null && !editable.toString().equals("")) {
                    mEditPassFlag = true;
                } else {
                    mEditPassFlag = false;
                }
                mImageDeletePass.setVisibility(mEditPassFlag ? View.VISIBLE : View.GONE);
                mBtnOk.setEnabled(mEditPassFlag);
            }
        });

    }

    @OnClick({R.id.iv_delete_user_pass, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_user_pass:
                // Clearing the text also fires the watcher, which hides the icon and disables OK.
                mEditUserPass.setText("");
                break;
            case R.id.btn_ok:
                //检测新密码
                String pass = mEditUserPass.getText().toString().trim();
                // In reset mode the checks run in this order: empty, length 6 to 8 inclusive, then
                // passCheck. For example, "ab12" fails the length check, while "abcdefg" passes it
                // and goes on to passCheck.
                if (flag==1){
                    if (pass==null||pass.equals("")){
                        showToast("新密码不可为空");
                        return;
                    }else if (!(pass.length()>=6&&pass.length()<=8)){
                        showToast("密码长度不符");
                        return;
                    }else if (!CommUtils.passCheck(pass)){
                        showToast("密码必须包含数字和字母");
                        return;
                    }
                    ResetUpdatePassReqEntity resetEntity=new ResetUpdatePassReqEntity();
                    String md5Pass=MD5Utils.getMD5String(pass);
                    resetEntity.setPassword(md5Pass);
                    // Sends modify type "00" and the verify code along with the new password from
                    // MD5Utils.
                    resetEntity.setModifyType("00");
                    resetEntity.setVerifyCode(code);
                    mBtnOk.setEnabled(false);
                    showLoading();
                    OkHttpClientUtils.getInstance().getRequestClient().resetPassword(CommUtils.getBaseReqeustEntity(resetEntity)).enqueue(new IRequestCallback() {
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
                        public void onSuccess(Object result) {
                            dismissLoading();
                            mBtnOk.setEnabled(true);
                            BaseRespEntity baseRespEntity = (BaseRespEntity) result;
                            if (baseRespEntity.getStatus() == 0) {
                                showToast("设置成功");
                                // On success, removes the push alias bound to the device token;
                                // the callback result is only logged.
                                BaseApplication.mPushAgent.deleteAlias(CommUtils.USER_DEVICE_TOKEN, "USER_PHONE", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean success, String message) {
                                        ALog.e("PersonalFragment", success + "  " + message);
                                    }
                                });
                                //清空本地数据,进入登录界面，需要重新登录
                                SPUtil.clear(BaseApplication.getInstance());
                                // LoginActivity opens only after the stored preferences are
                                // cleared, and finish removes this screen from the back stack.
                                Intent intent = new Intent(SetPasswordLoginActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                showToast(baseRespEntity.getMessage() + "");
                            }
                        }
                    });

                }else {
                    // Default-password mode rejects empty input first.
                    if (TextUtils.isEmpty(pass)){
                        showToast("请输入新密码");
                        return;
                    }
                    //判断要设置的密码是否与默认密码相同
                    String userPhone=CommUtils.USER_PHONE;
                    // The default password is the last six characters of USER_PHONE: for
                    // "12345678901" it is "678901". A phone shorter than six characters makes
                    // substring throw.
                    String defaultPass = CommUtils.USER_PHONE.substring(userPhone.length() - 6, userPhone.length());
                    // The default-password check runs before the length rule, so "678901" gets the
                    // default-password message, not the length one.
                    if (pass.equals(defaultPass)) {
                        showToast("新密码不可与默认密码相同");
                        return;
                    }
                    if (!(pass.length()>=6&&pass.length()<=8)){
                        showToast("密码长度不符");
                        return;
                    }
                    //密码必须包含数字和字母
                    if (!CommUtils.passCheck(pass)){
                        showToast("密码必须包含数字和字母");
                        return;
                    }
                    UpdatePassReqEntity entity=new UpdatePassReqEntity();
                    // The old password sent is the MD5Utils value of the derived default, not
                    // anything the user typed.
                    String defaultPassMd5 = MD5Utils.getMD5String(defaultPass);
                    entity.setPasswordOld(defaultPassMd5);
                    String newPassMd5=MD5Utils.getMD5String(pass);
                    entity.setPassword(newPassMd5);
                    mBtnOk.setEnabled(false);
                    showLoading();
                    OkHttpClientUtils.getInstance().getRequestClient().updatePasswordByOld(CommUtils.getBaseReqeustEntity(entity)).enqueue(new IRequestCallback() {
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
                        public void onSuccess(Object result) {
                            dismissLoading();
                            mBtnOk.setEnabled(true);
                            BaseRespEntity baseRespEntity = (BaseRespEntity) result;
                            if (baseRespEntity.getStatus() == 0) {
                                showToast("设置成功");
                                // Unlike reset mode, this goes back to the previous screen 1000 ms
                                // after the success message instead of opening login.
                                new Handler().postDelayed(() -> onBackPressed(), 1000);
                            } else {
                                showToast(baseRespEntity.getMessage() + "");
                            }
                        }
                    });
                }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.et_user_pass:
                // While focused, the password underline takes the alert color; otherwise it shows
                // the plain line color.
                mViewUserPassLine.setBackgroundColor(b ? getResources().getColor(R.color.login_alert_color)
                        : getResources().getColor(R.color.view_line));
                break;
        }
    }
}
