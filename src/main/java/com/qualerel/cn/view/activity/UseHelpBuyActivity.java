package com.qualerel.cn.view.activity;

import android.widget.TextView;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.utils.AppManager;

/**
 * 购电/购水使用帮助: how to buy electricity or water for a meter.
 */
public class UseHelpBuyActivity extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_use_help_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleContent("使用帮助");
        ((TextView) findViewById(R.id.tv_help_content)).setText(R.string.help_buy);
    }
}
