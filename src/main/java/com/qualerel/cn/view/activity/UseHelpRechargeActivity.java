/*
 * Shows a help page whose text comes from helpText, the recharge text here. UseHelpBuyActivity
 * overrides helpText to show its own text in the same layout.
 */
package com.qualerel.cn.view.activity;

import android.widget.TextView;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.utils.AppManager;

/**
 * 充值使用帮助: how to top up the account balance.
 */
public class UseHelpRechargeActivity extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_use_help_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("使用帮助");
        ((TextView) findViewById(R.id.tv_help_content)).setText(helpText());
    }

    /**
     * Called once from initData; an override changes only the text.
     */
    protected int helpText() {
        return R.string.help_recharge;
    }
}
