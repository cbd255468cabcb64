/*
 * Resets a forgotten login password in two server steps: send an SMS code, then verify the typed
 * code. On success it opens SetPasswordLoginActivity with the code and closes this screen. Both
 * steps first validate the phone through checkedPhone, which also stores it in
 * CommUtils.USER_PHONE. The request entities built here set only the type "00" and, for the check,
 * the code. After a code is sent, the send button stays disabled while a Handler runnable counts
 * down once per second.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.CheckCodeReqEntity;
import com.qualerel.cn.entity.SendSMSReqEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;

/**
 * 忘记登录密码: sends an SMS code to the phone, checks it, then hands the code to
 * SetPasswordLoginActivity (flag 1), which resets the login password with it.
 */
public class ForgetPasswordActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    private Button btnSendCode;
    /**
     * Created in initData on the main thread, so the countdown runs there; onDestroy removes any
     * pending post.
     */
    private Handler mHandler;
    /**
     * Seconds left on the countdown. It is set to 90 after a successful send and decremented by
     * runnable.
     */
    private int count;

    /**
     * Each run shows the remaining count and reposts itself one second later. Starting from 90,
     * the button shows "90s" down to "1s"; the 91st run, at zero, restores the label and
     * re-enables the button.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count > 0) {
                btnSendCode.setText(count + "s");
                count--;
                mHandler.postDelayed(this, 1000);
            } else {
                btnSendCode.setText("获取验证码");
                btnSendCode.setEnabled(true);
            }
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.activity_forget_password_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("忘记登录密码");
        mHandler = new Handler();
        etPhone = findViewById(R.id.et_user_phone);
        etCode = findViewById(R.id.et_user_code);
        btnSendCode = findViewById(R.id.btn_send_code);
        String phone = getIntent().getStringExtra("phone");
        // Uses the "phone" extra if present, otherwise the phone kept in CommUtils.USER_PHONE.
        etPhone.setText(phone != null ? phone : CommUtils.USER_PHONE);
        btnSendCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_next).setOnClickListener(v -> checkCode());
    }

    /**
     * The phone as typed, or null after telling the user what is wrong with it.
     */
    private String checkedPhone() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (!CommUtils.isMobile(phone)) {
            showToast("请输入正确的手机号码");
        } else {
            // The shared USER_PHONE is updated as soon as the phone is valid, before any request,
            // and whatever that request's outcome.
            CommUtils.USER_PHONE = phone;
            return phone;
        }
        return null;
    }

    private void sendCode() {
        if (checkedPhone() == null) {
            return;
        }
        SendSMSReqEntity entity = new SendSMSReqEntity();
        entity.setBusinessType("00");
        // Disabled before the request so repeated taps do not send again. It is re-enabled on
        // failure or when the countdown reaches zero.
        btnSendCode.setEnabled(false);
        showLoading();
        OkHttpClientUtils.getInstance().getRequestClient().sendSMS(CommUtils.getBaseReqeustEntity(entity)).enqueue(new IRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                showToast("发送验证码成功");
                count = 90;
                // post rather than postDelayed, so "90s" appears immediately.
                mHandler.post(runnable);
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                btnSendCode.setEnabled(true);
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {
                onFailure(msg);
            }
        });
    }

    private void checkCode() {
        if (checkedPhone() == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }
        CheckCodeReqEntity entity = new CheckCodeReqEntity();
        entity.setModifyType("00");
        entity.setVerifyCode(code);
        showLoading();
        OkHttpClientUtils.getInstance().getRequestClient().checkVerifyCode(CommUtils.getBaseReqeustEntity(entity)).enqueue(new IRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Intent intent = new Intent(ForgetPasswordActivity.this, SetPasswordLoginActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("code", code);
                startActivity(intent);
                // finish removes this screen, so going back from the password page does not return
                // here.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {
                onFailure(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops a pending countdown step from touching the button after the
        // activity is destroyed.
        mHandler.removeCallbacks(runnable);
    }
}
