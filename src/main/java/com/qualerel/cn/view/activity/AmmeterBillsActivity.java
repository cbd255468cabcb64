/*
 * Shows one month's electricity or water bills in an expandable list, with that month's recharge
 * and consumption totals above it. initData reads the mode from the intent once, sets the matching
 * adapter and loads the current month. Picking a month in the date picker calls getBills again
 * with the picked month. getBills sends one request, and its callback casts the response payload
 * to the entity type of the current mode. It then either fills that adapter and the totals, or
 * falls back to showEmpty, which zeroes the totals and clears both adapters.
 */
package com.qualerel.cn.view.activity;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.qualerel.cn.R;
import com.qualerel.cn.adapter.AmmeterBillsNewListAdapter;
import com.qualerel.cn.adapter.WaterMeterBillsAdapter;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.AccountBillsReqEntity;
import com.qualerel.cn.entity.AmmeterBillsMonthEntity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.water.WaterMeterBillsMonthResp;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.view.custom.CustomDatePicker;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 电费账单 / 水费账单: one month's bills grouped by meter, from getAmmeterBills, or from getWaterBills
 * when the "RECHARGE_TYPE" extra is true. The month is chosen with CustomDatePicker.
 */
public class AmmeterBillsActivity extends BaseActivity {

    /**
     * Set once in initData from the "RECHARGE_TYPE" extra, defaulting to false. It decides the
     * adapter, the endpoint and the payload cast, so all three always follow the same mode.
     */
    private boolean isWater;
    private TextView tvMonth;
    private TextView tvRecharge;
    private TextView tvConsumption;
    private ExpandableListView listView;
    /**
     * Both adapters are created up front so that showEmpty can clear either one without checking
     * the mode; only the one set on listView is displayed.
     */
    private final AmmeterBillsNewListAdapter ammeterAdapter = new AmmeterBillsNewListAdapter();
    private final WaterMeterBillsAdapter waterAdapter = new WaterMeterBillsAdapter();

    @Override
    public int getLayoutID() {
        return R.layout.activity_ammeter_bills_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        isWater = getIntent().getBooleanExtra("RECHARGE_TYPE", false);
        setTitleContent(isWater ? "水费账单" : "电费账单");
        tvMonth = findViewById(R.id.tv_month);
        tvRecharge = findViewById(R.id.tv_recharge);
        tvConsumption = findViewById(R.id.tv_consumption);
        listView = findViewById(R.id.elv_bills);
        listView.setAdapter(isWater ? waterAdapter : ammeterAdapter);
        findViewById(R.id.tv_choose_month).setOnClickListener(v -> showDatePicker());
        // The first load uses the current month formatted as "yyyy-MM", the same shape
        // showDatePicker later passes to getBills.
        getBills(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Calendar.getInstance().getTime()));
    }

    private void getBills(String month) {
        // The month label changes as soon as the request is made, before any response arrives.
        tvMonth.setText(month);
        AccountBillsReqEntity reqEntity = new AccountBillsReqEntity();
        reqEntity.setMonth(month);
        reqEntity.setPage(1);
        // Only page 1 with up to 100 rows is requested for the month.
        reqEntity.setPageSize(100);
        showLoading();
        IRequestCallback callback = new IRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // The payload type depends on isWater, matching the endpoint chosen below.
                Object month = ((BaseRespEntity) data).getData();
                if (isWater) {
                    showWaterBills((WaterMeterBillsMonthResp) month);
                } else {
                    showAmmeterBills((AmmeterBillsMonthEntity) month);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onNetError(String msg) {
                // Network errors take the same path as server failures: the loading dialog is
                // hidden and the message is shown as a toast.
                onFailure(msg);
            }
        };
        if (isWater) {
            OkHttpClientUtils.getInstance().getRequestClient().getWaterBills(CommUtils.getBaseReqeustEntity(reqEntity)).enqueue(callback);
        } else {
            OkHttpClientUtils.getInstance().getRequestClient().getAmmeterBills(CommUtils.getBaseReqeustEntity(reqEntity)).enqueue(callback);
        }
    }

    private void showAmmeterBills(AmmeterBillsMonthEntity month) {
        // A null month, a null list and an empty list all count as no bills, and none of them
        // reach the adapter.
        if (month == null || month.getList() == null || month.getList().isEmpty()) {
            showEmpty();
            return;
        }
        showTotals(month.getTotalRecharge(), month.getTotalConsumption());
        ammeterAdapter.setData(month.getList());
        ammeterAdapter.notifyDataSetChanged();
    }

    private void showWaterBills(WaterMeterBillsMonthResp month) {
        if (month == null || month.getList() == null || month.getList().isEmpty()) {
            showEmpty();
            return;
        }
        showTotals(month.getTotalRecharge(), month.getTotalConsumption());
        waterAdapter.setData(month.getList());
        waterAdapter.notifyDataSetChanged();
    }

    /**
     * Amounts arrive as integers in hundredths and are shown with two decimals. For example, 12345
     * becomes "¥123.45" and 0 becomes "¥0.00".
     */
    private void showTotals(int recharge, int consumption) {
        // "#0.00" keeps at least one integer digit, so a value of 5 is shown as "0.05", not ".05".
        DecimalFormat df = new DecimalFormat("#0.00");
        tvRecharge.setText("¥" + df.format(recharge / 100.0));
        tvConsumption.setText("¥" + df.format(consumption / 100.0));
    }

    private void showEmpty() {
        showToast("本月账单为空");
        showTotals(0, 0);
        // Both adapters are cleared whatever the mode, so the list shows nothing for an empty
        // month.
        ammeterAdapter.clearData();
        waterAdapter.clearData();
    }

    /**
     * The picker range runs from five months ago up to now, both in "yyyy-MM-dd HH:mm". The
     * callback passes the first seven characters of the picked string, which for a string in this
     * format is the "yyyy-MM" part.
     */
    private void showDatePicker() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String endDate = format.format(calendar.getTime());
        // Calendar moves the year back when needed, and clamps the day when the earlier month is
        // shorter, for example from a 31st to a 30th.
        calendar.add(Calendar.MONTH, -5);
        String beginDate = format.format(calendar.getTime());
        CustomDatePicker picker = new CustomDatePicker(this, (date) -> getBills(date.substring(0, 7)), beginDate, endDate);
        picker.showSpecificTime(CustomDatePicker.Type.YEAR_MONTH_DAY);
        picker.setIsLoop(false);
        // The picker opens with the current time selected.
        picker.show(endDate);
    }
}
