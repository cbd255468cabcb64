/*
 * Drives the phone-number login screen. Two text watchers keep the send-code and login buttons
 * enabled only while their fields hold text, and onClick validates the number before it sends an
 * SMS-code request or a login request through the shared OkHttpClientUtils client. A successful
 * code request starts a 90-second countdown on mHandler that keeps the send button disabled; the
 * countdown runnable and the phone watcher share count. A successful login stores the returned
 * token on the client and in SPUtil, then uses the first-password flag to open either MainActivity
 * (followed by syncToken) or SetPasswordLoginActivity. initData must run before any click, because
 * it creates mHandler and the dialog and registers with EventBus, which onDestroy undoes.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.qualerel.cn.callback.OnClickDialogButtonInterface;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.SendSMSReqEntity;
import com.qualerel.cn.entity.SyncDeviceTokenReqEntity;
import com.qualerel.cn.entity.UserLoginReqEntity;
import com.qualerel.cn.entity.UserLoginRespEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.SPUtil;
import com.qualerel.cn.view.custom.AlertButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 登录
 * <p>
 * 包含手机号、密码
 * </p>
 */
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, OnClickDialogButtonInterface {

    @BindView(R.id.et_user_phone)
    EditText mEditUserPhone;
    @BindView(R.id.iv_delete_user_phone)
    ImageView mImageDeletePhone;
    @BindView(R.id.v_user_phone_line)
    View mViewUserPhoneLine;
    @BindView(R.id.et_user_code)
    EditText mEditUserCode;
    @BindView(R.id.iv_delete_user_code)
    ImageView mImageDeletePass;
    @BindView(R.id.v_user_pass_line)
    View mViewUserPassLine;
    @BindView(R.id.tv_forget_pass)
    TextView mTextForgetPass;
    @BindView(R.id.btn_login)
    Button mButtonLogin;
    @BindView(R.id.btn_send_code)
    Button mSendCode;
    private boolean mEditPhoneFlag;  // 输入手机号flag
    private boolean mEditPassFlag;  // 输入密码flag

    /**
     * Arms the double-press exit in onBackPressed; it is cleared again 2000 ms after the first
     * press.
     */
    private boolean isExit = false;
    private AlertButtonDialog alertButtonDialog;

    /**
     * Seconds left on the send-code countdown; reset to 90 by startCountTime before each run and
     * 0 when no countdown runs.
     */
    private int count = 0;
    private Handler mHandler;
    /**
     * Ticks once a second on mHandler. Each run with count above zero shows the remaining seconds,
     * decrements the count and reposts itself; the run that finds zero restores the label, enables
     * the button and resets the background. Starting from 90, the label shows 90s down to 1s, so
     * the button returns on the 91st run, about 90 seconds after the first. Inside the lambda,
     * this.runnable is the activity's field, which is how the runnable reposts itself.
     */
    private Runnable runnable = () -> {
        if (count > 0) {
            mSendCode.setText(count + "s");
            mSendCode.setEnabled(false);
            count--;
            mHandler.postDelayed(this.runnable, 1000);
        } else if (count == 0){
            mSendCode.setText("发送验证码");
            mSendCode.setEnabled(true);
            mSendCode.setBackground(getResources().getDrawable(R.drawable.btn_bg_selector));
        }
    };

    /**
     * Removes any pending tick before posting a new one at once. A second successful send
     * therefore restarts the countdown instead of running two chains of ticks that would each
     * decrement count.
     */
    private void startCountTime() {
        count = 90;
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 0);
    }

    /**
     * Registers the device token with the push agent under the alias type "USER_PHONE" and only
     * logs the result, then reports the same token to the server. A non-zero status or a failed
     * call shows a toast; success is only logged. It is called only after a "00" login, once
     * MainActivity has been started.
     */
    private void syncToken() {

        BaseApplication.mPushAgent.setAlias(CommUtils.USER_DEVICE_TOKEN, "USER_PHONE", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.e("友盟绑定设备", isSuccess + "    " + message);
            }
        });

        SyncDeviceTokenReqEntity syncDeviceTokenReqEntity = new SyncDeviceTokenReqEntity();
        syncDeviceTokenReqEntity.setTokenAlias(CommUtils.USER_DEVICE_TOKEN);

        Call<BaseRespEntity> call = OkHttpClientUtils.getInstance().getRequestClient().syncDeviceToken(CommUtils.getBaseReqeustEntity(syncDeviceTokenReqEntity));
        call.enqueue(new IRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseRespEntity response = (BaseRespEntity) data;
                if (response.getStatus() == 0) {  // 同步成功
                    ALog.e("userToken sync success");
                } else {
                    showToast("" + response.getMessage());
                }
            }

            @Override
            public void onNetError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String str) {
        if (str.equals("111")) {
            finish();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        setTitleDisplay(false);

        // Both buttons start disabled; only the text watchers below turn them on, once their
        // fields hold text.
        mButtonLogin.setEnabled(false);
        mSendCode.setEnabled(false);

        // Created before any click can reach startCountTime or the countdown runnable, since both
        // use it. With no argument it binds to the current thread's looper, here the main thread,
        // so the runnable may touch views.
        mHandler = new Handler();

        // 输入手机号监听
        mEditUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the empty string counts as missing. A field of spaces counts as filled here
                // and is caught later by the trim and isEmpty check in onClick.
                if (s != null && s.toString() != null && !s.toString().equals("")) {
                    mEditPhoneFlag = true;
                } else {
                    mEditPhoneFlag = false;
                }
                mImageDeletePhone.setVisibility(mEditPhoneFlag ? View.VISIBLE : View.GONE);
                // Only non-emptiness is checked here; the phone format is checked when the button
                // is clicked. A running countdown keeps the button disabled.
                mSendCode.setEnabled(mEditPhoneFlag && count == 0);
                mButtonLogin.setEnabled(mEditPassFlag && mEditPhoneFlag);
            }
        });

        // 输入密码监听
        mEditUserCode.addTextChangedListener(new TextWatcher() {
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
                // Uses the phone flag from the other watcher, which updates login the same way.
                mButtonLogin.setEnabled(mEditPassFlag && mEditPhoneFlag); // 按钮是否可以使用
            }
        });

        mEditUserPhone.setOnFocusChangeListener(this);
        mEditUserCode.setOnFocusChangeListener(this);

        // One dialog is built here and reused for every status-2 login reply; its button clicks
        // come back through onClickButton.
        alertButtonDialog = new AlertButtonDialog(this);
        alertButtonDialog.setOnClickDialogButtonInterface(this);
    }

    @Override
    public void onBackPressed() {
        // Double press to leave. The first press arms isExit and schedules a reset after 2000 ms;
        // a second press before the reset runs finishes every activity tracked by AppManager, not
        // only this one.
        if (!isExit) {
            showToast("再按一次退出程序");
            isExit = true;
            new Handler().postDelayed(() -> isExit = false, 2000);
        } else {
            AppManager.getAppManager().finishAllActivity();
        }
    }

    @OnClick({R.id.iv_delete_user_phone, R.id.iv_delete_user_code, R.id.tv_forget_pass, R.id.btn_login, R.id.btn_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_user_phone: // 清空手机号
                mEditUserPhone.setText("");
                break;
            case R.id.iv_delete_user_code: // 清空密码
                mEditUserCode.setText("");
                break;
            case R.id.tv_forget_pass: // 忘记密码
                // The trimmed number, which may be empty, goes to the forgot-password screen as
                // the extra "phone".
                String userPhone = mEditUserPhone.getText().toString().trim();
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                intent.putExtra("phone", userPhone);
                startActivity(intent);
                break;
            case R.id.btn_send_code:
                String smsPhone = mEditUserPhone.getText().toString().trim();
                // Checks run in order, first for an empty number and then with CommUtils.isMobile;
                // only a number that passes both is sent.
                if (TextUtils.isEmpty(smsPhone)) {
                    showToast("请输入手机号码");
                } else {
                    if (CommUtils.isMobile(smsPhone)) {
                        // The number is kept in the shared CommUtils.USER_PHONE and not set on the
                        // request entity, which here carries only the business type.
                        CommUtils.USER_PHONE = smsPhone;

                        SendSMSReqEntity smsReqEntity = new SendSMSReqEntity();
                        smsReqEntity.setBusinessType("00");

                        // The button stays disabled for the length of the request so repeated taps
                        // don't send several requests; every callback path turns it back on.
                        mSendCode.setEnabled(false);
                        showLoading();
                        Call<BaseRespEntity> reqRespEntityCall = OkHttpClientUtils.getInstance()
                                .getRequestClient()
                                .sendSMS(CommUtils.getBaseReqeustEntity(smsReqEntity));
                        reqRespEntityCall.enqueue(new IRequestCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                dismissLoading();
                                // The button is re-enabled first, then on status 0 disabled again
                                // and greyed while the countdown runs. On any other status the
                                // user can retry at once.
                                mSendCode.setEnabled(true);
                                BaseRespEntity response = (BaseRespEntity) data;
                                if (response.getStatus() == 0) {  // 发送成功
                                    showToast("发送验证码成功");
                                    mSendCode.setEnabled(false);
                                    mSendCode.setBackground(getResources().getDrawable(R.drawable.btn_focus_false_shape));
                                    startCountTime();
                                } else {
                                    showToast("" + response.getMessage());
                                }
                            }

                            @Override
                            public void onNetError(String msg) {
                                dismissLoading();
                                mSendCode.setEnabled(true);
                                showToast(msg);
                            }

                            @Override
                            public void onFailure(String msg) {
                                dismissLoading();
                                mSendCode.setEnabled(true);
                                showToast(msg);
                            }
                        });
                    } else {
                        showToast("请输入正确的手机号码");
                    }
                }
                break;
            case R.id.btn_login: // 登录
                // Validation runs in order: empty phone, then empty code, then number format. Each
                // failure shows a toast and sends nothing.
                String loginPhone = mEditUserPhone.getText().toString().trim();
                String userPass = mEditUserCode.getText().toString().trim();
                if (TextUtils.isEmpty(loginPhone)) {
                    showToast("请输入手机号码");
                } else {
                    if (TextUtils.isEmpty(userPass)) {
                        showToast("请输入密码");
                    } else {
                        if (CommUtils.isMobile(loginPhone)) {
                            UserLoginReqEntity loginReqEntity = new UserLoginReqEntity();
                            // The second field's text goes into the request as the verify code; as
                            // with the SMS request, the phone number travels only in
                            // CommUtils.USER_PHONE.
                            loginReqEntity.setVerifyCode(userPass);
                            CommUtils.USER_PHONE = loginPhone;

                            mButtonLogin.setEnabled(false);
                            showLoading();
                            Call<BaseRespEntity> reqRespEntityCall = OkHttpClientUtils.getInstance()
                                    .getRequestClient()
                                    .login(CommUtils.getBaseReqeustEntity(loginReqEntity));
                            reqRespEntityCall.enqueue(new IRequestCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    dismissLoading();
                                    mButtonLogin.setEnabled(true);
                                    BaseRespEntity response = (BaseRespEntity) data;
                                    if (response.getStatus() == 0) {  // 登录成功
                                        UserLoginRespEntity loginRespEntity = (UserLoginRespEntity) response.getData();
                                        // The token is set on the shared HTTP client for later
                                        // requests and saved under "user_token" before the branch,
                                        // so it is stored even when the first-password flag is
                                        // neither "00" nor "01".
                                        OkHttpClientUtils.getInstance().setToken(loginRespEntity.getToken());  // 设置token
                                        SPUtil.put(LoginActivity.this, "user_token", loginRespEntity.getToken());
                                        // The first-password flag picks the route. "00" saves the
                                        // phone under "user_phone", opens MainActivity and syncs
                                        // the push token; "01" opens SetPasswordLoginActivity with
                                        // extra flag 2; any other value shows the response
                                        // message. This activity is not finished on any of these
                                        // paths.
                                        if (loginRespEntity.getIsFirstPassWord().equals("00")) {
                                            // 保存手机号并进入主页
                                            SPUtil.put(LoginActivity.this, "user_phone", CommUtils.USER_PHONE);
                                            Log.e("LoginActivity", "userToken saved");
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            syncToken();   // 绑定token
                                        } else if (loginRespEntity.getIsFirstPassWord().equals("01")) {
                                            // 首次登录
                                            Intent intent = new Intent(LoginActivity.this, SetPasswordLoginActivity.class);
                                            intent.putExtra("flag", 2);
                                            startActivity(intent);
                                        } else {
                                            showToast("" + response.getMessage());
                                        }
                                    } else if (response.getStatus() == 2) {
                                        alertButtonDialog.setTitleAndContent("提示", "该商铺编号不属于示例公司，请核实信息。", "确定", 0);
                                        alertButtonDialog.show();
                                    } else {
                                        showToast("" + response.getMessage());
                                    }
                                }

                                @Override
                                public void onNetError(String msg) {
                                    dismissLoading();
                                    mButtonLogin.setEnabled(true);
                                    showToast(msg);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    dismissLoading();
                                    mButtonLogin.setEnabled(true);
                                    showToast(msg);
                                }
                            });
                        } else {
                            showToast("请输入正确的手机号码");
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onClickButton(Object btnName) {
        // Whichever button is pressed, the dialog is simply dismissed; btnName is never read.
        if (alertButtonDialog != null) {
            alertButtonDialog.dismissAndCancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending countdown tick so it can't later run against this destroyed activity's
        // views. The EventBus unregister matches the register call in initData.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_user_phone:
                mViewUserPhoneLine.setBackgroundColor(hasFocus ?
                        getResources().getColor(R.color.login_alert_color) : getResources().getColor(R.color.view_line));
                break;
            case R.id.et_user_code:
                mViewUserPassLine.setBackgroundColor(hasFocus ?
                        getResources().getColor(R.color.login_alert_color) : getResources().getColor(R.color.view_line));
                break;
        }
    }
}
