/*
 * A menu screen for login-password options. It registers itself with AppManager, sets its title,
 * and sends each of its two rows to its own screen: the update row to UpdateLoginPassActivity and
 * the forget row to ForgetPasswordActivity. Unlike the login screen, it passes no phone number to
 * the forgot-password screen.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.utils.AppManager;

/**
 * 登录密码管理
 *
 */

public class LoginPassManagerActivity extends BaseActivity{
    @BindView(R.id.rl_update_login_layout)
    RelativeLayout updateLoginLayout;
    @BindView(R.id.rl_forget_login_layout)
    RelativeLayout forgetLoginLayout;
    @Override
    public int getLayoutID() {
        return R.layout.activity_login_pass_m_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("登录密码");
    }
    @OnClick({R.id.rl_update_login_layout, R.id.rl_forget_login_layout})
    public void onClick(View view) {
        // Each tap starts a fresh intent, and this screen stays on the back stack under the new
        // one.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_update_login_layout:
                intent = new Intent(LoginPassManagerActivity.this, UpdateLoginPassActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_forget_login_layout:
                intent = new Intent(LoginPassManagerActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }
}
