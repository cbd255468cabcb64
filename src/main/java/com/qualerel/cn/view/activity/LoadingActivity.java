/*
 * Splash screen that waits 1.5 seconds and then opens either the login screen or the main screen,
 * depending on whether a token and a phone number are saved. On API level 23 and above it first
 * asks for storage-write and phone-state permissions and leaves if they are refused; below 23 it
 * goes straight to the delayed choice.
 */
package com.qualerel.cn.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.SPUtil;

/*
 *
 * 功能：加载页面(引导页面)
 *
 * */
public class LoadingActivity extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activty_loading_layout;
    }

    private RxPermissions rxPermissions;

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleDisplay(false);
        if (Build.VERSION.SDK_INT >= 23) {
            rxPermissions = new RxPermissions(this);
            // RxPermissions emits true only when every requested permission is granted, so
            // refusing either one takes the else branch.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).subscribe(aBoolean -> {
                if (aBoolean) {
                    new Handler().postDelayed(() -> {
                        // Back during the splash has finished it: nothing opens then.
                        if (isFinishing()) return;
                        String token = (String) SPUtil.get(BaseApplication.getInstance(), "user_token", "");
                        String phone = (String) SPUtil.get(BaseApplication.getInstance(), "user_phone", "");
                        Intent intent;
                        // Both values must be non-empty; a token with no phone, or a phone with no
                        // token, leads to login.
                        if (token == null || token.equals("") || phone == null || phone.equals("")) {
                            intent = new Intent(LoadingActivity.this, LoginActivity.class);
                        } else {
                            // Restores the session: the token goes to the shared HTTP client and
                            // the phone to CommUtils.USER_PHONE, which the pay-password screen
                            // compares against.
                            OkHttpClientUtils.getInstance().setToken(token);
                            CommUtils.USER_PHONE = phone;
                            intent = new Intent(LoadingActivity.this, MainActivity.class);
                        }
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so back from the next
                        // screen does not return here.
                        finish();
                    }, 1500);
                } else {
                    // Refused permissions leave through onBackPressed without opening another
                    // screen.
                    onBackPressed();
                }
            });
        } else {
            // Same decision as above, with no permission request on older API levels.
            new Handler().postDelayed(() -> {
                if (isFinishing()) return;
                String token = (String) SPUtil.get(BaseApplication.getInstance(), "user_token", "");
                String phone = (String) SPUtil.get(BaseApplication.getInstance(), "user_phone", "");
                Intent intent;
                if (token == null || token.equals("") || phone == null || phone.equals("")) {
                    intent = new Intent(LoadingActivity.this, LoginActivity.class);
                } else {
                    OkHttpClientUtils.getInstance().setToken(token);
                    CommUtils.USER_PHONE = phone;
                    intent = new Intent(LoadingActivity.this, MainActivity.class);
                }
                startActivity(intent);
                finish();
            }, 1500);
        }
    }
}
