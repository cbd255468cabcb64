/*
 * Checks that the name and address are both non-blank after trimming, sends them to
 * updateUserInfo, and on success posts the string event "222" on the default EventBus and closes.
 * Failures and network errors keep the screen open and show the message.
 */
package com.qualerel.cn.view.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.UserInfoEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息: edits the user's name and address (given as the "name" and "address" extras, or empty
 * when the server asked for the missing details) and saves them; the me page reloads the user on
 * the "222" event.
 */
public class UserInfoActivity extends BaseActivity {

    private EditText etName;
    private EditText etAddress;

    @Override
    public int getLayoutID() {
        return R.layout.activity_user_info_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("用户信息");
        etName = findViewById(R.id.et_user_name);
        etAddress = findViewById(R.id.et_user_address);
        // A missing extra gives null, which the EditText shows as empty text.
        etName.setText(getIntent().getStringExtra("name"));
        etAddress.setText(getIntent().getStringExtra("address"));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // The name is checked before the address, so only the first blank field is reported.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请输入地址");
            return;
        }
        UserInfoEntity entity = new UserInfoEntity();
        entity.setUserName(name);
        entity.setAddress(address);
        showLoading();
        OkHttpClientUtils.getInstance().getRequestClient().updateUserInfo(CommUtils.getBaseReqeustEntity(entity)).enqueue(new IRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                showToast("保存成功");
                // Posted before finish. Subscribers receive the event as a plain String equal to
                // "222".
                EventBus.getDefault().post("222");
                finish();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {
                // Network errors share the failure path.
                onFailure(msg);
            }
        });
    }
}
