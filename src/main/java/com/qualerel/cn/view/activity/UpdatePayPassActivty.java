/*
 * Checks the user's current payment password before letting them set a new one. The confirm button
 * stays disabled until the field holds text. A click sends the MD5 of the trimmed entry with
 * modify type 0. A response status of 0 opens SetPasswordPayActivity with the plain entry under
 * the "oldPass" extra. When that screen returns RESULT_OK, this one reports RESULT_OK to its own
 * caller and closes, so the whole change ends as one step for the caller.
 */
package com.qualerel.cn.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.UpdatePayPassReqEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;

public class UpdatePayPassActivty extends BaseActivity {

    @BindView(R.id.et_old_pay_pass)
    EditText etPayPass;

    @BindView(R.id.btn_ok)
    Button mNext;

    /**
     * Request code that lets onActivityResult pick out the result coming back from
     * SetPasswordPayActivity.
     */
    private static final int INTENT_COD_SET_PAY_PASS = 2;

    @Override
    public int getLayoutID() {
        return R.layout.activity_update_pay_pass_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("修改支付密码");
        // Starts disabled because the field starts empty; only the watcher below turns it on.
        mNext.setEnabled(false);
        etPayPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any character counts here, spaces included, so a blank entry enables the button
                // and is caught later by the trimmed check in onClick.
                passFlag = editable != null && !editable.toString().equals("");
                mNext.setEnabled(passFlag);
            }
        });
    }

    /**
     * Written only by the text watcher; holds whether the field was non-empty after the last edit.
     */
    private boolean passFlag;

    @OnClick({R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                //下一步
                final String oldPass = etPayPass.getText().toString().trim();
                if (oldPass == null || oldPass.equals("")) {
                    showToast("旧密码不可为空");
                    return;
                }

                UpdatePayPassReqEntity updatePayPassReqEntity = new UpdatePayPassReqEntity();
                updatePayPassReqEntity.setModifyType(0);
                updatePayPassReqEntity.setOldPayPwd(MD5Utils.getMD5String(oldPass));

                // Disabled while the request is in flight so repeat taps cannot send it twice;
                // each of the three callbacks turns it back on.
                mNext.setEnabled(false);
                showLoading();
                OkHttpClientUtils.getInstance()
                        .getRequestClient()
                        .payPasswordModify(CommUtils.getBaseReqeustEntity(updatePayPassReqEntity))
                        .enqueue(new IRequestCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                dismissLoading();
                                mNext.setEnabled(true);
                                BaseRespEntity resp = (BaseRespEntity) o;
                                // Status 0 means the server accepted the old password; any other
                                // status only shows the server's message and stays on this screen.
                                if (resp.getStatus() == 0) {
                                    Intent intent = new Intent(UpdatePayPassActivty.this, SetPasswordPayActivity.class);
                                    intent.putExtra("oldPass", oldPass);
                                    startActivityForResult(intent, INTENT_COD_SET_PAY_PASS);
                                } else {
                                    // Concatenating with an empty string turns a null message into
                                    // the text "null" instead of passing null to showToast.
                                    showToast("" + resp.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                dismissLoading();
                                mNext.setEnabled(true);
                                showToast(msg);
                            }

                            @Override
                            public void onNetError(String msg) {
                                dismissLoading();
                                mNext.setEnabled(true);
                                showToast(msg);
                            }
                        });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and RESULT_OK must match; a cancelled password setup leaves this
        // screen open so the user can try again.
        if (requestCode == INTENT_COD_SET_PAY_PASS && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }
    }
}
