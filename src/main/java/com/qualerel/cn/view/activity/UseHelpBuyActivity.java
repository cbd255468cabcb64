package com.qualerel.cn.view.activity;

import com.qualerel.cn.R;

/**
 * 购电/购水使用帮助: how to buy electricity or water for a meter; the recharge help page with the
 * purchase text.
 */
public class UseHelpBuyActivity extends UseHelpRechargeActivity {

    /**
     * Only the help text differs from the recharge page.
     */
    @Override
    protected int helpText() {
        return R.string.help_buy;
    }
}
