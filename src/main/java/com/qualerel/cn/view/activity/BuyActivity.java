/*
 * Shows a purchase screen for either a water meter or an electricity meter, chosen by the
 * RECHARGE_TYPE boolean extra, and sends the purchase request. initData fills the labels and meter
 * details from the "entity" extra, then initListener links the amount field to the pay button and
 * to the keyboard padding. A pay click checks the amount and shows a confirm dialog. Confirming
 * then either calls buy directly for water or opens the pay password dialog, whose onEditComplate
 * callback calls buy with the typed code. buy disables pay and enqueues the request, and
 * buyCallback re-enables pay and closes the screen on status 0.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.callback.PayPassEditComplateInterface;
import com.qualerel.cn.entity.AmmeterInfoEntity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.BuyElectricityReqEntity;
import com.qualerel.cn.entity.water.GetWaterMeterResp;
import com.qualerel.cn.entity.water.WaterMeterBuyReq;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.view.custom.AlertButtonDialog;
import com.qualerel.cn.view.custom.PayPassDialog;

import java.text.DecimalFormat;

import retrofit2.Call;

/**
 * Registered as the PayPassDialog listener, so the code the user types reaches onEditComplate.
 */
public class BuyActivity extends BaseActivity implements PayPassEditComplateInterface {
    @BindView(R.id.tv_ammeter_balance)
    TextView tvAmmeterBalance;
    @BindView(R.id.tv_pay_title)
    TextView tvPayTitle;
    @BindView(R.id.tv_pay_unit)
    TextView tvPayUnit;
    @BindView(R.id.tv_balance_prompt)
    TextView tvBalancePrompt;
    @BindView(R.id.tv_account_phone)
    TextView tvAccountPhone;
    @BindView(R.id.tv_price_tip)
    TextView tvPriceTip;
    @BindView(R.id.tv_tip_one)
    TextView tvTipOne;
    @BindView(R.id.tv_tip_two)
    TextView tvTipTwo;
    @BindView(R.id.tv_ammeter_num)
    TextView tvAmmeterNum;
    @BindView(R.id.tv_ammeter_name)
    TextView tvAmmeterName;
    @BindView(R.id.tv_ammeter_address)
    TextView tvAmmeterAddress;
    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;
    @BindView(R.id.et_input_money)
    EditText etInputMoney;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.scr_view)
    LinearLayout scrollView;
    /**
     * Meter key sent by buy: the ammeter number for electricity or the water id for water, set
     * only by initAmmeter or initWaterMeter.
     */
    private String MeterNum;
    /**
     * Used only to name the meter in the confirm dialog text.
     */
    private String MeterName;
    /**
     * Trimmed amount text captured on a pay click; buy parses it again, so it must hold whole
     * yuan.
     */
    private String money;
    private boolean isWaterRecharge;
    private AlertButtonDialog alertButtonDialog;
    private PayPassDialog payPassDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_buy_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setRightText("使用帮助");
        setRightTextDisplay(true);
        // Starts disabled; afterTextChanged enables it once the field has any text.
        btnPay.setEnabled(false);
        // A missing extra reads as false, so the screen then acts as the electricity purchase.
        isWaterRecharge = getIntent().getBooleanExtra("RECHARGE_TYPE", false);
        if (isWaterRecharge) {
            setTitleContent("购水");
            etInputMoney.setHint("请输入购水金额");
            tvPayTitle.setText("水表信息");
            tvPayUnit.setText("购水金额（元）");
            tvBalancePrompt.setText("当前水表余额");
            tvTipOne.setText("该过程不可逆，购水后将不能退款，请谨慎购买； ");
            tvTipTwo.setText("购水金额限额为50-10000元。");
            initWaterMeter();
        } else {
            setTitleContent("购电");
            etInputMoney.setHint("请输入购电金额");
            tvPayTitle.setText("电表信息");
            tvPayUnit.setText("购电金额（元）");
            tvBalancePrompt.setText("当前电表余额");
            tvTipOne.setText("该过程不可逆，购电后将不能退款，请谨慎购买； ");
            tvTipTwo.setText("购电金额限额为50-10000元。");
            initAmmeter();
        }

        DecimalFormat df = new DecimalFormat("#0.00");
        // The account balance string is parsed as whole cents, so "12345" shows as ¥123.45.
        Double blance = Integer.parseInt(CommUtils.USER_INFO.getBalance())/100.00;
        tvAccountBalance.setText("¥" + df.format(blance));

        alertButtonDialog = new AlertButtonDialog(BuyActivity.this);
        payPassDialog = new PayPassDialog(BuyActivity.this);
        // Without this registration the completed password would never reach onEditComplate and
        // electricity could not be bought.
        payPassDialog.setPayPassEditComplateInterface(this);
        initListener();
    }

    private void initListener() {
        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables pay, even text that is not a number; the 50 to 10000
                // range is checked only on click.
                if (editable != null && !editable.toString().equals("")) {
                    tvPayMoney.setText(editable.toString() + "元");
                    btnPay.setEnabled(true);
                } else {
                    btnPay.setEnabled(false);
                    tvPayMoney.setText("0元");
                }
            }
        });

        // While the field has focus and the keyboard is up, each later layout pass pads the bottom
        // of the layout by the keyboard height so the field stays visible; losing focus resets the
        // padding to zero.
        etInputMoney.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && CommUtils.isSoftInputShow(this)) {
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {

                    //软键盘弹出高度=总体可显示高度（rootHeight）- 代码区域可显示高度（visibleBottom）
                    Rect r = new Rect();
                    //获取当前界面可视部分
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    //获取整个布局
                    View rootView = getWindow().getDecorView().getRootView();
                    //计算出可见高度（可以看到键盘和代码区高度之和）
                    int visibleBottom = r.bottom;
                    //获取整个布局的高度
                    int rootHeight = rootView.getHeight();
                    //计算差值即为键盘高度
                    int heightDiff = rootHeight - visibleBottom;
                    // For example, a root height of 1920 and a visible bottom of 1180 give 740 px
                    // of bottom padding.
                    scrollView.setPadding(0,0,0,heightDiff);

                });
            } else {
                scrollView.setPadding(0,0,0,0);
            }

        });
    }

    private void initAmmeter() {
        // Expects the "entity" extra to be an AmmeterInfoEntity; its balance and price are in
        // cents and are shown in yuan.
        AmmeterInfoEntity ammeterInfoEntity = (AmmeterInfoEntity) getIntent().getExtras().get("entity");
        DecimalFormat df = new DecimalFormat("#0.00");
        Double blance = ammeterInfoEntity.getAmmeterBalanceNow()/100.0;
        tvAmmeterBalance.setText("¥" +df.format(blance));
        tvAccountPhone.setText(CommUtils.USER_PHONE);
        tvAmmeterNum.setText(ammeterInfoEntity.getAmmeterName() + "");
        // A price of 55 cents becomes 0.55 and is printed through %s, without the two-decimal
        // format used for the balance.
        Double price = ammeterInfoEntity.getPrice()/100.0;

        tvPriceTip.setText(String.format("当前电价： %s元=1度",price));
        MeterNum = ammeterInfoEntity.getAmmeterNumber();
        MeterName = ammeterInfoEntity.getAmmeterName();
    }

    private void initWaterMeter() {
        // Same steps as initAmmeter, reading the "entity" extra as a GetWaterMeterResp.
        GetWaterMeterResp waterMeterResp
                = (GetWaterMeterResp) getIntent().getExtras().get("entity");
        DecimalFormat df = new DecimalFormat("#0.00");
        Double blance = waterMeterResp.getWaterBalanceNow()/100.0;
        tvAmmeterBalance.setText("¥" +df.format(blance));
        tvAccountPhone.setText(CommUtils.USER_PHONE);
        tvAmmeterNum.setText(waterMeterResp.getWaterName() + "");
        Double price = waterMeterResp.getPrice()/100.0;

        tvPriceTip.setText(String.format("当前水价： %s元=1立方",price));
        // For water, the id is what buy sends as the meter key.
        MeterNum = waterMeterResp.getWaterId();
        MeterName = waterMeterResp.getWaterName();
    }

    @OnClick({R.id.btn_pay})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_pay) {
            // Parsed as an int, so the amount is whole yuan; 50 and 10000 both pass the inclusive
            // range check.
            money = etInputMoney.getText().toString().trim();
            int amount = Integer.parseInt(money);
            if (amount < 50 || amount > 10000) {
                showToast("购电金额限额为50-10000");
                return;
            }
            // Confirming buys water at once; electricity first asks for the pay password, which
            // onEditComplate passes on to buy.
            alertButtonDialog.setOnClickDialogButtonInterface(result -> {
                // The same dialog object is reused, and this handler also runs when a status 7
                // reply shows the dialog again.
                alertButtonDialog.dismissAndCancel();
                if (isWaterRecharge) {
                    buy(null);
                } else {
                    // Cleared first so digits from an earlier attempt are not kept.
                    payPassDialog.clearContent();
                    payPassDialog.show();
                }
            });
            if (isWaterRecharge) {
                alertButtonDialog.setTitleAndContent("提示", "确认为" + MeterName + "水表购电¥" + amount + "元？", "确认", 0);
                alertButtonDialog.show();
            } else {
                alertButtonDialog.setTitleAndContent("提示", "确认为" + MeterName + "电表购电¥" + amount + "元？", "确认", 0);
                alertButtonDialog.show();
            }
        }
    }

    @Override
    public void onEditComplate(String code) {
        // Passes the raw code on; buy hashes it before sending.
        payPassDialog.dismissAndCancel();
        buy(code);
    }

    /**
     * Every outcome hides the loading view and re-enables pay, undoing what buy set before
     * sending.
     */
    IRequestCallback buyCallback = new IRequestCallback() {
        @Override
        public void onFailure(String msg) {
            dismissLoading();
            btnPay.setEnabled(true);
            showToast(msg);
        }

        @Override
        public void onNetError(String msg) {
            dismissLoading();
            btnPay.setEnabled(true);
            showToast(msg);
        }

        @Override
        public void onSuccess(Object obj) {
            dismissLoading();
            btnPay.setEnabled(true);
            BaseRespEntity respEntity = (BaseRespEntity) obj;
            // Status 0 returns RESULT_OK to the caller and leaves the screen; status 7 reopens the
            // confirm dialog with its last handler so the user can confirm again; any other status
            // shows the server message.
            if (respEntity.getStatus() == 0) {
                showToast(isWaterRecharge ? "购水成功" : "购电成功");
                CommUtils.hideKey();
                setResult(RESULT_OK);
                onBackPressed();
            } else if (respEntity.getStatus() == 7) {
                alertButtonDialog.show();
            } else {
                showToast(respEntity.getMessage() + "");
            }
        }
    };

    /**
     * Opens UseHelpBuyActivity after the base menu handling.
     */
    @Override
    public void onMenu() {
        super.onMenu();
        startActivity(new Intent(BuyActivity.this, UseHelpBuyActivity.class));
    }

    /**
     * Converts yuan to cents, so 120 becomes 12000, and builds the water or the electricity
     * request; only the electricity request carries the MD5 of pass, which is null on the water
     * path.
     */
    private void buy(String pass){

        // Stays disabled until buyCallback reports back, so pay cannot be tapped again while the
        // request is pending.
        btnPay.setEnabled(false);
        showLoading();
        Call call;
        if(isWaterRecharge){
            WaterMeterBuyReq waterMeterBuyReq = new WaterMeterBuyReq();
            waterMeterBuyReq.setWaterId(MeterNum);
            waterMeterBuyReq.setConsAmount(Integer.parseInt(money) * 100);
            call = OkHttpClientUtils.getInstance().getRequestClient().buyWater(CommUtils.getBaseReqeustEntity(waterMeterBuyReq));
        }else{
            BuyElectricityReqEntity buyElectricityReqEntity = new BuyElectricityReqEntity();
            buyElectricityReqEntity.setAmmeterNumber(MeterNum);
            buyElectricityReqEntity.setConsAmount(Integer.parseInt(money) * 100);
            buyElectricityReqEntity.setTradePassword(MD5Utils.getMD5String(pass));

            call = OkHttpClientUtils.getInstance().getRequestClient().buyElectricity(CommUtils.getBaseReqeustEntity(buyElectricityReqEntity));
        }
        // The request runs asynchronously and its result arrives in buyCallback.
        call.enqueue(buyCallback);
    }

}
