/*
 * Shows one month of account bills as a paged list with three monthly totals, and lets the user
 * switch months. initData prepares the month and list, wires pull-to-refresh and load-more, then
 * fetches page 1. Every fetch goes through getAccountBills, whose callback fills the totals and
 * either replaces or appends rows. The fields selectedMonth, pageNum and isRefresh are shared
 * state: callers set them before each fetch, and the callback reads isRefresh to choose replace or
 * append and rolls pageNum back after a failed load-more or an empty page.
 */
package com.qualerel.cn.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.qualerel.cn.R;
import com.qualerel.cn.adapter.AccountBillsItemAdapter;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.AccountBillsReqEntity;
import com.qualerel.cn.entity.AccountMonthRespEntity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.view.custom.CustomDatePicker;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 展示账户流水
 */

public class AccountBillsActivity extends BaseActivity{

    @BindView(R.id.rlv_account_bills)
    RecyclerView recyclerView;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout smartRefreshLayout;
    private AccountBillsItemAdapter accountBillsItemAdapter;
    /**
     * Number of the last page requested, starting at 1. Load-more raises it before sending, and
     * the callback lowers it again when that page fails or comes back empty.
     */
    private int pageNum = 1;
    /**
     * True when the pending response should replace the list (first load, pull-to-refresh, month
     * change) and false when it should be appended (load-more). It is read when the response
     * arrives, not when the request is sent.
     */
    private boolean isRefresh;
    @BindView(R.id.iv_filter)
    ImageView filter;
    private String selectedMonth;

    @BindView(R.id.tv_month)
    TextView monthText;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_water)
    TextView tvWater;
    @BindView(R.id.tv_shut)
    TextView tvShut;
    @Override
    public int getLayoutID() {
        return R.layout.activity_account_bills_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        // Every request made before the date picker is used sends selectedMonth, which initView
        // sets to the current month in "yyyy-MM" form, e.g. "2024-03".
        setTitleContent("账户流水");
        initView();
        initRefreshLayout();
        getAccountBills(selectedMonth,pageNum);
    }

    /**
     * Calendar.MONTH is zero-based, so March gives 2+1=3, which is padded to "03". This must run
     * before the first fetch, because the request needs selectedMonth and the callback needs the
     * adapter.
     */
    private void initView() {
        Calendar cale = Calendar.getInstance();
        String month=String.valueOf(cale.get(Calendar.MONTH)+1);
        if(month.length()==1){
            month="0"+month;
        }
        selectedMonth=cale.get(Calendar.YEAR)+"-"+month;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        accountBillsItemAdapter = new AccountBillsItemAdapter();
        recyclerView.setAdapter(accountBillsItemAdapter);
        isRefresh = true;
    }

    @OnClick({R.id.iv_filter})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_filter:
                showDatePicker();
                break;
        }
    }

    private void initRefreshLayout() {
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more fires only on a pull-up gesture, not automatically when the list reaches its
        // end.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            pageNum = 1;
            getAccountBills(selectedMonth,pageNum);
        });
        // pageNum is advanced before sending, so after page 2 this requests page 3.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            pageNum+=1;
            getAccountBills(selectedMonth,pageNum);
        });
    }


    /**
     * Requests one page of 10 bills for the month. The pageNum parameter shadows the field, so the
     * callback adjusts the field through AccountBillsActivity.this. Every outcome calls both
     * finishLoadMore and finishRefresh, so whichever gesture started the request stops its
     * indicator.
     */
    private void getAccountBills(String month, int pageNum) {
        AccountBillsReqEntity reqEntity = new AccountBillsReqEntity();
        reqEntity.setMonth(month);
        reqEntity.setPageSize(10);
        reqEntity.setPage(pageNum);
        showLoading();
        OkHttpClientUtils.getInstance().getRequestClient()
                .getAccountBills(CommUtils.getBaseReqeustEntity(reqEntity)).enqueue(new IRequestCallback() {
            @Override
            public void onFailure(String msg) {
                dismissLoading();
                showToast(msg);
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                // A failed load-more takes back its page step, so the next pull-up retries the
                // same page.
                if (!isRefresh) {
                    AccountBillsActivity.this.pageNum -= 1;
                }
            }

            @Override
            public void onNetError(String msg) {
                dismissLoading();
                showToast(msg);
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                if (!isRefresh) {
                    AccountBillsActivity.this.pageNum -= 1;
                }
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                BaseRespEntity entity = (BaseRespEntity) o;
                // Status 0 means success. Any other status shows the server message instead.
                if (entity.getStatus() == 0){
                    AccountMonthRespEntity data = (AccountMonthRespEntity) entity.getData();
                    if (data != null){
                        // An empty or null month from the server falls back to the requested
                        // selectedMonth.
                        monthText.setText(data.getMonth() != null && !data.getMonth().equals("") ? data.getMonth() : selectedMonth+"");
                        // Amounts are divided by 100 and shown with two decimals, so 12345 becomes
                        // "123.45" and 5 becomes "0.05".
                        DecimalFormat df = new DecimalFormat("#0.00");
                        Double totalRecharge = Double.valueOf(data.getTotalRecharge());
                        tvRecharge.setText(""+df.format(totalRecharge / 100));
                        Double waterAmount = Double.valueOf(data.getWaterAmount());
                        tvWater.setText(""+df.format(waterAmount / 100));
                        Double totalConsumption = Double.valueOf(data.getTotalConsumption());
                        tvShut.setText(""+df.format(totalConsumption / 100));
                        if (data.getList() != null && data.getList().size() > 0){
                            // Replaces the rows on a refresh or when the adapter holds nothing
                            // yet. Otherwise it appends to the adapter's own list and redraws.
                            if (isRefresh || accountBillsItemAdapter.getData() == null || accountBillsItemAdapter.getData().size() <= 0 ){
                                accountBillsItemAdapter.setData(data.getList());
                            }else{
                                accountBillsItemAdapter.getData().addAll(data.getList());
                                accountBillsItemAdapter.notifyDataSetChanged();
                            }
                        }else{
                            // An empty page after load-more means the end was reached, so the page
                            // step is undone. After a refresh the list is cleared so the previous
                            // month's rows do not linger.
                            if (!isRefresh){
                                AccountBillsActivity.this.pageNum -= 1;
                                showToast("没有更多数据了...");
                            }else {
                                AccountBillsActivity.this.pageNum -= 1;
                                showToast("本月账户流水为空");
                                accountBillsItemAdapter.clearData();
                            }
                        }
                    }else{
                        showToast("响应数据为空");
                    }
                }else{
                    showToast(entity.getMessage()+"");
                    if (!isRefresh){
                        AccountBillsActivity.this.pageNum -= 1;
                    }
                }
            }
        });
    }

    /**
     * The picker range runs from five months back up to now; for example, in August it starts in
     * March. Choosing a month switches selectedMonth, resets to page 1 in replace mode and
     * fetches.
     */
    public void showDatePicker() {
        CustomDatePicker cusDatePicker;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        //当前日期
        String endDate = format.format(calendar.getTime());
        //起始日期 当前日期的前五个月
        calendar.add(Calendar.MONTH, -5);
        String beginDate = format.format(calendar.getTime());
        cusDatePicker = new CustomDatePicker(this, (month) -> {
            selectedMonth = month;
            isRefresh = true;
            pageNum = 1;
            //月份变更回调
            getAccountBills(selectedMonth,1);
        }, beginDate, endDate);
        cusDatePicker.showSpecificTime(CustomDatePicker.Type.YEAR_MONTH_DAY);
        cusDatePicker.setIsLoop(false);
        // 显示时间选择对话框
        cusDatePicker.show(endDate);
    }
}
