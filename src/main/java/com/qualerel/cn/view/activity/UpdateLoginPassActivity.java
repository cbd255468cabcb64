/*
 * Changes the login password. The user enters the old and new passwords, which are checked locally
 * and then sent to updatePasswordByOld. The OK button stays disabled until both fields hold text.
 * On success, the push alias is removed, stored preferences are cleared, and the user is sent to
 * LoginActivity.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.ALog;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.UpdatePassReqEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.utils.SPUtil;

/**
 * 修改登录密码
 **/

public class UpdateLoginPassActivity extends BaseActivity {

    @BindView(R.id.et_old_pass)
    EditText etOldPass;

    @BindView(R.id.et_new_pass)
    EditText etNewPass;

    @BindView(R.id.btn_ok)
    Button button;

    /**
     * Each flag records whether its field is non-empty. Each watcher updates its own flag and
     * enables the button only when both are true.
     */
    private boolean oldFlag, newFlag;

    @Override
    public int getLayoutID() {
        return R.layout.activity_update_login_pass_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("修改登录密码");

        button.setEnabled(false);

        etOldPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check uses the untrimmed text, so spaces alone enable the button. onClick
                // trims first and rejects such input as empty.
                if (s != null && !s.toString().equals("")) {
                    oldFlag = true;
                } else {
                    oldFlag = false;
                }
                button.setEnabled(newFlag && oldFlag);
            }
        });

        etNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !s.toString().equals("")) {
                    newFlag = true;
                } else {
                    newFlag = false;
                }
                button.setEnabled(newFlag && oldFlag);
            }
        });
    }

    @OnClick({R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                String oldPass = etOldPass.getText().toString().trim();
                String newPass = etNewPass.getText().toString().trim();
                // The checks run in a fixed order and the first failure returns. For example, old
                // "abc12" has 5 characters and fails the 6 to 8 length check before the new
                // password is looked at. Old "abc123" with new "abc123" passes both length checks
                // but is rejected as identical.
                if (TextUtils.isEmpty(oldPass)) {//验证旧密码输入
                    showToast("旧密码不可为空");
                    return;
                } else if (oldPass.length() < 6 || oldPass.length() > 8) {
                    showToast("请输入6-8位旧密码");
                    return;
                } else if (TextUtils.isEmpty(newPass)) {//验证新密码输入
                    showToast("新密码不可为空");
                    return;
                } else if (newPass.length() < 6 || newPass.length() > 8) {
                    showToast("请输入6-8位新密码");
                    return;
                } else if (newPass.equals(oldPass)) {
                    showToast("新密码不可与旧密码相同");
                    return;
                } else {
                    // Runs only after the length and equality checks have passed, and only on the
                    // new password.
                    if (!CommUtils.passCheck(newPass)) {
                        showToast("密码必须包含数字和字母");
                        return;
                    }
                    UpdatePassReqEntity reqEntity = new UpdatePassReqEntity();
                    // Both passwords go through MD5Utils.getMD5String before they are put in the
                    // request.
                    reqEntity.setPasswordOld(MD5Utils.getMD5String(oldPass));
                    reqEntity.setPassword(MD5Utils.getMD5String(newPass));
                    // The button is disabled while the request runs, and every callback turns it
                    // back on.
                    button.setEnabled(false);
                    showLoading();
                    OkHttpClientUtils.getInstance().getRequestClient().updatePasswordByOld(CommUtils.getBaseReqeustEntity(reqEntity))
                            .enqueue(new IRequestCallback() {
                                @Override
                                public void onFailure(String message) {
                                    dismissLoading();
                                    button.setEnabled(true);
                                    showToast(message);
                                }

                                @Override
                                public void onNetError(String message) {
                                    dismissLoading();
                                    button.setEnabled(true);
                                    showToast(message);
                                }

                                @Override
                                public void onSuccess(Object object) {
                                    dismissLoading();
                                    button.setEnabled(true);
                                    BaseRespEntity baseRespEntity = (BaseRespEntity) object;
                                    // Only status 0 counts as success. Any other status shows the
                                    // server message instead.
                                    if (baseRespEntity.getStatus() == 0) {
                                        showToast("设置成功");
                                        // The alias removal is not waited for. Its result is only
                                        // logged, and the steps below run at once.
                                        BaseApplication.mPushAgent.deleteAlias(CommUtils.USER_DEVICE_TOKEN, "USER_PHONE",
                                                (isSuccess, message) -> ALog.e("PersonalFragment", isSuccess + "  " + message));
                                        // Stored preferences are cleared before LoginActivity
                                        // opens, and this screen finishes so back does not return
                                        // to it.
                                        SPUtil.clear(BaseApplication.getInstance());
                                        Intent intent = new Intent(UpdateLoginPassActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        showToast(baseRespEntity.getMessage() + "");
                                    }
                                }
                            });
                }
                break;
        }
    }

}
