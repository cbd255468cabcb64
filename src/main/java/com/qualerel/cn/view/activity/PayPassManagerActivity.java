/*
 * Menu screen for the payment password: it opens the change or forgot flow for a result and closes
 * itself when either flow reports success.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.utils.AppManager;

/**
 * 功能描述：支付密码管理页面
 */
public class PayPassManagerActivity extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_pay_pass_m_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        // 设置标题
        setTitleContent("支付密码");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The request codes match those set in onClick: 10 for the change screen, 11 for
                // forgot. RESULT_OK from either closes this screen as well, while any other result
                // keeps it open.
                case 10: // 修改支付密码
                case 11: // 忘记支付密码
                    onBackPressed();
                    break;
            }
        }
    }

    @OnClick({R.id.rl_forget_pay_pass_layout, R.id.rl_update_pay_pass_layout})
    public void onClick(View v) {
        Intent intent;
        // Each row opens its screen with startActivityForResult; an unknown id returns before any
        // intent is built.
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.rl_forget_pay_pass_layout:
                requestCode = 11;
                intent = new Intent(this, ForgetPayPassActivity.class);
                break;
            case R.id.rl_update_pay_pass_layout:
                requestCode = 10;
                intent = new Intent(this, UpdatePayPassActivty.class);
                break;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }
}
