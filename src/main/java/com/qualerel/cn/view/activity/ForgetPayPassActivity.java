/*
 * Screen for resetting the payment password: the user enters a phone number, an SMS code and an ID
 * number, and the code is checked with the server before SetPasswordPayActivity opens. Three text
 * watchers keep one non-empty flag per field, and the next button is enabled only while all three
 * flags are true. The send-code button starts an SMS request and, on success, a 90-second
 * countdown driven by mHandler and runnable, which share the count field. When the password screen
 * reports RESULT_OK, this screen passes RESULT_OK back to its own caller and closes.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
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
import com.qualerel.cn.entity.CheckCodeReqEntity;
import com.qualerel.cn.entity.SendSMSReqEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;

/**
 * Registered as the focus listener of all three input fields; onFocusChange tells them apart by
 * view id.
 */
public class ForgetPayPassActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.et_user_phone)
    EditText mEditUserPhone;
    @BindView(R.id.iv_delete_user_phone)
    ImageView mImageDeletePhone;
    @BindView(R.id.v_user_phone_line)
    View mViewUserPhoneLine;
    @BindView(R.id.et_user_code)
    EditText mEditUserCode;
    @BindView(R.id.iv_delete_user_code)
    ImageView mImageDeleteCode;
    @BindView(R.id.v_user_code_line)
    View mViewUserCodeLine;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.btn_send_code)
    Button mBtnSendCode;
    /**
     * Created at the end of initData and used only to post runnable on the main thread; onDestroy
     * removes any pending posts.
     */
    private Handler mHandler;
    /**
     * True while the phone field holds any text, even only spaces; set by its text watcher and
     * read by the button-enabling checks.
     */
    private boolean mEditPhoneFlag;
    private boolean mEditCodeFlag;
    /**
     * Request code for SetPasswordPayActivity, matched again in onActivityResult.
     */
    private final static int INTENT_CODE_SET_PAY = 0x0003;
    @BindView(R.id.et_user_id)
    EditText etUserId;
    @BindView(R.id.iv_delete_user_id)
    ImageView mImageDeleteUserId;
    @BindView(R.id.v_user_id_line)
    View mViewUserIdLine;
    /**
     * Same rule as the other two flags, for the ID number field.
     */
    private boolean mEditUserIdFlag;

    /**
     * Restarts the countdown from 90. Removing pending posts first keeps a second call from
     * running two chains that would each decrement count once a second, and the zero delay shows
     * 90s on the next main-loop pass rather than a second later.
     */
    private void startCountTime() {
        count = 90;
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 0);
    }

    /**
     * Set to 90 by startCountTime before every countdown; 0 when no countdown runs.
     */
    private int count = 0;
    /**
     * One tick per second: with count at 90 the first run shows 90s and leaves 89, and the run
     * that shows 1s leaves 0 and posts once more. That final run, about 90 seconds after the
     * start, restores the label, enables the button and resets its background, and since it posts
     * nothing the chain stops there.
     */
    private Runnable runnable = () -> {
        if (count > 0) {
            mBtnSendCode.setText(count + "s");
            count--;
            mHandler.postDelayed(this.runnable, 1000);
        } else if (count == 0) {
            mBtnSendCode.setText("获取验证码");
            mBtnSendCode.setEnabled(true);
            mBtnSendCode.setBackground(getResources().getDrawable(R.drawable.btn_bg_selector));
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.activity_forget_pay_pass_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("忘记支付密码");
        // Both buttons start disabled; the text watchers enable them once the fields are filled.
        mBtnNext.setEnabled(false);
        mBtnSendCode.setEnabled(false);
        mEditUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, spaces included, counts as filled here; onClick trims and
                // validates the value later.
                if (s != null && s.toString() != null && !s.toString().equals("")) {
                    mEditPhoneFlag = true;
                } else {
                    mEditPhoneFlag = false;
                }
                mImageDeletePhone.setVisibility(mEditPhoneFlag ? View.VISIBLE : View.GONE);
                // Sending a code needs a non-empty phone field and no running countdown.
                mBtnSendCode.setEnabled(mEditPhoneFlag && count == 0);
                // Next needs all three fields filled, so each watcher recomputes the same
                // three-flag condition after updating its own flag.
                mBtnNext.setEnabled(mEditCodeFlag && mEditPhoneFlag && mEditUserIdFlag);
            }
        });
        mEditUserPhone.setOnFocusChangeListener(this);
        mEditUserCode.setOnFocusChangeListener(this);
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
                    mEditCodeFlag = true;
                } else {
                    mEditCodeFlag = false;
                }
                mImageDeleteCode.setVisibility(mEditCodeFlag ? View.VISIBLE : View.GONE);
                mBtnNext.setEnabled(mEditCodeFlag && mEditPhoneFlag && mEditUserIdFlag);
            }
        });
        etUserId.setOnFocusChangeListener(this);
        etUserId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString() != null && !s.toString().equals("")) {
                    mEditUserIdFlag = true;
                } else {
                    mEditUserIdFlag = false;
                }
                mImageDeleteUserId.setVisibility(mEditUserIdFlag ? View.VISIBLE : View.GONE);
                mBtnNext.setEnabled(mEditCodeFlag && mEditPhoneFlag && mEditUserIdFlag);
            }
        });
        // Nothing posts to this handler until a send-code request succeeds, which can only happen
        // after initData has finished.
        mHandler = new Handler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a password screen closed without RESULT_OK, leave this screen
        // open.
        if (requestCode == INTENT_CODE_SET_PAY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            // Closes this screen after passing RESULT_OK up, so its caller learns the reset
            // finished.
            onBackPressed();
        }
    }

    @OnClick({R.id.btn_next, R.id.btn_send_code, R.id.iv_delete_user_phone, R.id.iv_delete_user_code, R.id.iv_delete_user_id})
    public void onClick(View view) {
        String strPhone;
        switch (view.getId()) {
            // Checks run in the order phone, code, ID number, and the first one that fails shows
            // its toast and stops the click; the phone is validated here but not put into the
            // request below.
            case R.id.btn_next:
                strPhone = mEditUserPhone.getText().toString().trim();
                if (strPhone == null || strPhone.equals("")) {
                    showToast("请输入手机号码");
                } else if (!CommUtils.isMobile(strPhone)) {
                    showToast("请输入正确的手机号码");
                } else {
                    String code = mEditUserCode.getText().toString().trim();
                    if (code == null || code.equals("")) {
                        showToast("请输入短信验证码");
                    } else {
                        String strUserId = etUserId.getText().toString().trim();
                        if (strUserId == null || strUserId.equals("")) {
                            showToast("请输入身份证号");
                        } else if (!CommUtils.isIDNumber(strUserId)) {
                            showToast("身份证号不合法");
                        } else {
                            //短信修改操作
                            CheckCodeReqEntity checkCodeReqEntity = new CheckCodeReqEntity();
                            checkCodeReqEntity.setIDCard(strUserId);
                            checkCodeReqEntity.setModifyType("1");
                            checkCodeReqEntity.setVerifyCode(code);
                            // Disabled until one of the three callbacks runs, so repeated taps
                            // cannot send duplicate checks; every callback re-enables it.
                            mBtnNext.setEnabled(false);
                            showLoading();
                            OkHttpClientUtils.getInstance().getRequestClient().checkVerifyCode(CommUtils.getBaseReqeustEntity(checkCodeReqEntity)).enqueue(new IRequestCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    ForgetPayPassActivity.this.dismissLoading();
                                    mBtnNext.setEnabled(true);
                                    BaseRespEntity baseRespEntity = (BaseRespEntity) data;
                                    // Status 0 is the only outcome that opens the password screen;
                                    // any other status shows the server message.
                                    if (baseRespEntity.getStatus() == 0) {
                                        Intent intent = new Intent(ForgetPayPassActivity.this, SetPasswordPayActivity.class);
                                        // The verified code travels to the next screen under the
                                        // key code.
                                        intent.putExtra("code", code);
                                        startActivityForResult(intent, INTENT_CODE_SET_PAY);
                                    } else {
                                        showToast("" + baseRespEntity.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    ForgetPayPassActivity.this.dismissLoading();
                                    mBtnNext.setEnabled(true);
                                    showToast(message);
                                }

                                @Override
                                public void onNetError(String message) {
                                    ForgetPayPassActivity.this.dismissLoading();
                                    mBtnNext.setEnabled(true);
                                    showToast(message);
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.btn_send_code:
                strPhone = mEditUserPhone.getText().toString().trim();
                if (strPhone == null || strPhone.equals("")) {
                    showToast("请输入手机号码");
                } else if (!CommUtils.isMobile(strPhone)) {
                    showToast("请输入正确的手机号码");
                } else {
                    // USER_PHONE is set from saved login data by LoadingActivity. When it holds a
                    // different number the request is refused and nothing changes; when it is
                    // null, the entered number is accepted.
                    if (CommUtils.USER_PHONE != null && !CommUtils.USER_PHONE.equals(strPhone)) {
                        showToast("该手机号码与本机已登录手机号码不一致，请重新输入");
                        return;
                    }
                    // From here on, a send attempt with any other number is refused by the check
                    // above.
                    CommUtils.USER_PHONE = strPhone;
                    //发送短信验证码
                    SendSMSReqEntity sendSMSReqEntity = new SendSMSReqEntity();
                    sendSMSReqEntity.setBusinessType("01");
                    // Disabled while the request runs; only a status-0 reply keeps it disabled,
                    // and the countdown's final tick re-enables it.
                    mBtnSendCode.setEnabled(false);
                    showLoading();
                    OkHttpClientUtils.getInstance().getRequestClient().sendSMS(CommUtils.getBaseReqeustEntity(sendSMSReqEntity)).enqueue(new IRequestCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            ForgetPayPassActivity.this.dismissLoading();
                            // Re-enabled first, so every non-zero status leaves the button usable;
                            // status 0 disables it again below.
                            mBtnSendCode.setEnabled(true);
                            BaseRespEntity baseRespEntity = (BaseRespEntity) data;
                            if (baseRespEntity.getStatus() == 0) {
                                showToast("发送验证码成功");
                                mBtnSendCode.setEnabled(false);
                                // Switches to the inactive background until the countdown's final
                                // tick restores btn_bg_selector.
                                mBtnSendCode.setBackground(getResources().getDrawable(R.drawable.btn_focus_false_shape));
                                startCountTime();
                            } else
                                showToast("" + baseRespEntity.getMessage());
                        }

                        @Override
                        public void onFailure(String message) {
                            ForgetPayPassActivity.this.dismissLoading();
                            mBtnSendCode.setEnabled(true);
                            showToast(message);
                        }

                        @Override
                        public void onNetError(String message) {
                            ForgetPayPassActivity.this.dismissLoading();
                            mBtnSendCode.setEnabled(true);
                            showToast(message);
                        }
                    });
                }
                break;
            case R.id.iv_delete_user_phone:
                // Clearing the text fires the field's watcher, which hides this icon and disables
                // next.
                mEditUserPhone.setText("");
                break;
            case R.id.iv_delete_user_code:
                mEditUserCode.setText("");
                break;
            case R.id.iv_delete_user_id:
                etUserId.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if initData never ran; removing the callback stops a running countdown from
        // touching views after the screen is gone.
        if (mHandler != null)
            mHandler.removeCallbacks(runnable);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Highlights the underline of the focused field.
        switch (v.getId()) {
            case R.id.et_user_phone:
                mViewUserPhoneLine.setBackgroundColor(hasFocus ? getResources().getColor(R.color.login_alert_color) : getResources().getColor(R.color.view_line));
                break;
            case R.id.et_user_code:
                mViewUserCodeLine.setBackgroundColor(hasFocus ? getResources().getColor(R.color.login_alert_color) : getResources().getColor(R.color.view_line));
                break;
            case R.id.et_user_id:
                mViewUserIdLine.setBackgroundColor(hasFocus ? getResources().getColor(R.color.login_alert_color) : getResources().getColor(R.color.view_line));
                break;
        }
    }
}
