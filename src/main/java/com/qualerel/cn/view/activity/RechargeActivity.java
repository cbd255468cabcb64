/*
 * Lets the signed-in user top up their balance. The screen shows the stored phone and balance,
 * takes a whole amount, and offers bank card or WeChat mini program in a list. Pressing OK asks
 * the backend for an order. For bank card, the returned order JSON is opened in PayWebView for a
 * result; for WeChat, the mini program is launched with a token, merchant code and signature. The
 * fields payWay, orderInfo and orderId are shared by the selection handler, the order callback and
 * the result handlers. When LaserPay or the web page reports success, confirmRecharge asks the
 * backend to credit orderId.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.laser.pay.operator.LaserPay;
import com.laser.pay.operator.LaserPayCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.qualerel.cn.R;
import com.qualerel.cn.adapter.PayWayAdapter;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.callback.ListDialogOnClickInterface;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.GetOrderInfoReqEntity;
import com.qualerel.cn.entity.GetOrderInfoRespEntity;
import com.qualerel.cn.entity.PayFengEntity;
import com.qualerel.cn.entity.PayInfoEntity;
import com.qualerel.cn.entity.PayWayEntity;
import com.qualerel.cn.entity.RechargeReqEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives LaserPay outcomes through paySuccess, payFailure and payCancel, and pay-way list taps
 * through onClick(int).
 */
public class RechargeActivity extends BaseActivity implements LaserPayCallback,ListDialogOnClickInterface {

    /**
     * 账户手机号
     */
    @BindView(R.id.tv_account_phone)
    TextView tvAccountPhone;

    /**
     * 账户余额
     */
    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;

    /**
     * 充值金额
     */
    @BindView(R.id.et_input_money)
    EditText etInputMoney;

    /**
     * 充值方式
     */
    @BindView(R.id.rlv_pay_way)
    RecyclerView payWayList;

    /**
     * 适配器
     */
    private PayWayAdapter payWayAdapter;

    /**
     * 支付方式数据集
     */
    private List<PayWayEntity> payWayEntityList;

    /**
     * 确定按钮
     */
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * 支付核心
     */
    private LaserPay mLaserPay;

    //打开支付页面的请求码
    private static final int INTENT_CODE=0x10;

    //支付结果返回给后台的订单ID
    private String orderInfo;
    /**
     * Set from the bank card payInfo's requestId or from the mini-program response's orderId, then
     * sent by confirmRecharge. It stays null until an order response has been handled.
     */
    private String orderId;


    /**
     * Sent as the channel id with the order request and used again to pick the response branch. It
     * starts at 0, so bank card applies before any tap, and onClick(int) is the only method here
     * that changes it.
     */
    private int payWay=0;//0.表示银行卡支付 、3.表示微信小程序支付

    @Override
    public int getLayoutID() {
        return R.layout.activity_recharge_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);

        //初始化标题
        setTitleContent("充值");

        //初始化右侧文字标题
        setRightText("使用帮助");
        //设置右侧文字显示
        setRightTextDisplay(true);


        //初始化适配器
        payWayAdapter=new PayWayAdapter();

        //初始化充值方式
        payWayEntityList=new ArrayList<>();

        // List order matters: position 0 is bank card and position 1 is WeChat, which onClick(int)
        // maps to payWay 0 and 3.
        payWayEntityList.add(new PayWayEntity(R.mipmap.pay_way_card, "银行卡"));
        payWayEntityList.add(new PayWayEntity(R.mipmap.pay_way_wechat, "微信"));

        //置灰按钮
        btnOk.setEnabled(false);

        //实例化支付
        mLaserPay = new LaserPay(this,this);

        //初始化RecyclerView
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payWayList.setLayoutManager(layoutManager);
        payWayList.setAdapter(payWayAdapter);

        //传递数据集
        payWayAdapter.setData(payWayEntityList);

        //注册支付方式点击监听
        payWayAdapter.setListDialogOnClickInterface(this);


        // Enables OK only while the amount text is non-empty. For example, typing "5" enables it
        // and deleting that last digit disables it again.
        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable!=null && !(editable.toString().equals(""))){
                    btnOk.setEnabled(true);
                }else {
                    btnOk.setEnabled(false);
                }
            }
        });

        // Reads the shared CommUtils user fields once at creation, since this is the only call to
        // initUserInfo.
        initUserInfo();
    }

    /**
     * 数据初始化
     */
    private void initUserInfo() {
        // A null or empty phone shows an empty label instead of the text "null".
        if (CommUtils.USER_PHONE != null && CommUtils.USER_PHONE.length() > 0) {
            String phone = CommUtils.USER_PHONE;
            this.tvAccountPhone.setText("" + phone);
        } else {
            this.tvAccountPhone.setText("");
        }

        if (CommUtils.USER_INFO != null && CommUtils.USER_INFO.getBalance() != null) {
            // The balance is held in fen: a stored value of 12345 is divided by 100 and formatted
            // with two decimals as ¥123.45元. Missing user info or a missing balance shows ¥0.00元.
            Double balance = Double.valueOf(CommUtils.USER_INFO.getBalance());
            DecimalFormat format = new DecimalFormat("#0.00");
            if (this.tvAccountBalance != null) {
                this.tvAccountBalance.setText("¥" + format.format(balance / 100.0D) + "元");
            } else {
                this.tvAccountBalance.setText("¥0.00");
            }
        } else {
            if (this.tvAccountBalance == null) {
                return;
            }
            this.tvAccountBalance.setText("¥0.00元");
        }
    }

    /**
     * 数据提交并和充值接口进行交互
     */
    @OnClick({R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            // Parses the trimmed amount as whole yuan. The watcher only guarantees non-empty text,
            // so text that is not an integer makes Integer.parseInt throw NumberFormatException.
            // The amount is sent in fen, so an input of 50 becomes 5000, and payWay goes as a
            // string channel id such as "3". OK stays disabled until one of the callbacks enables
            // it again.
            case R.id.btn_ok:
                //实际操作为：通过用户输入的数值经过parseInt转换为int型数据
                int money = Integer.parseInt(etInputMoney.getText().toString().trim());
                //需要传递的数据
                GetOrderInfoReqEntity getOrderInfoReqEntity = new GetOrderInfoReqEntity();

                //金额最小单位为分，所以进行转换
                getOrderInfoReqEntity.setAmount("product".equals("productTest") ? 1 : money * 100);

                //传递支付方式
                getOrderInfoReqEntity.setChannelId(payWay+"");
                //点击后置灰按钮，防止重复提交
                btnOk.setEnabled(false);
                //显示进度条
                showLoading();
                //数据提交给后台接口
                OkHttpClientUtils.getInstance().getRequestClient().rechargeOrder(CommUtils.getBaseReqeustEntity(getOrderInfoReqEntity)).enqueue(new IRequestCallback() {
                    // Enables OK and hides progress before any branch, so every path below,
                    // including the early returns, leaves the form usable.
                    @Override
                    public void onSuccess(Object result) {
                        btnOk.setEnabled(true);
                        dismissLoading();
                        // The branch follows payWay as it is when the response arrives, not as it
                        // was when the request was sent.
                        if (payWay==0){
                            //银行卡支付
                            BaseRespEntity baseRespEntity=(BaseRespEntity)result;
                            // A non-zero status is a backend rejection: its message is shown and
                            // no payment page opens.
                            if (baseRespEntity.getStatus() != 0) {
                                RechargeActivity.this.showToast(baseRespEntity.getMessage() + "");
                                return;
                            } else {
                                //获取订单信息
                                orderInfo = ((GetOrderInfoRespEntity) baseRespEntity.getData()).getOrderInfo();
                            }
                            // orderInfo is a JSON string, and an empty or null value stops here
                            // before Gson parses it.
                            if ("".equals(orderInfo)||orderInfo==null){
                                RechargeActivity.this.showToast("获取支付信息失败");
                                return;
                            }

                            //将订单信息由网页方式传递给页面
                            PayInfoEntity payInfoEntity = new Gson().fromJson(orderInfo, PayInfoEntity.class);
                            //将orderId记录下来，用于支付成功后充值确认
                            orderId=payInfoEntity.getRequestId();
                            //打开支付页面
                            Intent intent=new Intent(RechargeActivity.this,PayWebView.class);
                            //传递数据
                            intent.putExtra("data",payInfoEntity);
                            // PayWebView reports back through onActivityResult with INTENT_CODE.
                            // The requestId saved above is what confirmRecharge then sends.
                            startActivityForResult(intent, INTENT_CODE);
                        }else if (payWay==3){
                            //微信小程序支付
                            BaseRespEntity baseRespEntity=(BaseRespEntity)result;
                            if (baseRespEntity.getStatus() != 0) {
                                return;
                            }
                            // Creates a WeChat API handle with LaserPay's app id for each
                            // mini-program payment.
                            IWXAPI api= WXAPIFactory.createWXAPI(RechargeActivity.this, LaserPay.WX_APPID);

                            orderInfo = ((GetOrderInfoRespEntity) baseRespEntity.getData()).getOrderInfo();
                            // Unlike the bank card path, orderId comes straight from the response
                            // rather than from the parsed JSON.
                            orderId=((GetOrderInfoRespEntity) baseRespEntity.getData()).getOrderId();

                            if ("".equals(orderInfo)||orderInfo==null){
                                RechargeActivity.this.showToast("获取支付信息失败");
                                return;
                            }

                            PayFengEntity payFengEntity = new Gson().fromJson(orderInfo, PayFengEntity.class);
                            //微信小程序支付参数声明
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            //拉起小程序的username，微信后台可获取
                            req.userName = "YOUR_MINIPROGRAM_USER_NAME";
                            //拉起小程序的path 后面为拼接参数
                            String tokenParam="?token="+payFengEntity.getToken();
                            String merchantCodeParam="merchantCode="+payFengEntity.getMerchantCode();
                            String signatureParam="signature="+payFengEntity.getSignature();
                            // Builds the path as a query string: with token T, merchant code M and
                            // signature S it becomes
                            // payindex/payindex/payindex?token=T&merchantCode=M&signature=S.
                            req.path = "payindex/payindex/payindex"+tokenParam+"&"+merchantCodeParam+"&"+signatureParam;
                            req.miniprogramType = 0;
                            api.sendReq(req);
                        }
                    }

                    // On a server failure or network error, the button comes back and the message
                    // is shown. No order state changes, so the user can press OK again.
                    @Override
                    public void onFailure(String message) {
                        btnOk.setEnabled(true);
                        dismissLoading();
                        showToast(message);
                    }

                    @Override
                    public void onNetError(String message) {
                        btnOk.setEnabled(true);
                        dismissLoading();
                        showToast(message);
                    }
                });
        }

    }



    /**
     * 支付成功回调
     */
    @Override
    public void paySuccess() {
        // Confirms with whatever orderId the most recent order response stored.
        confirmRecharge();
    }

    /**
     * 支付失败回调
     */
    @Override
    public void payFailure() {
        showToast("支付失败");
    }

    /**
     * 支付取消回调
     */
    @Override
    public void payCancel() {
        showToast("支付取消");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to LaserPay before the INTENT_CODE check below, so LaserPay's handling
        // runs whatever the request code.
        mLaserPay.handleActivityForResult(requestCode, resultCode, data);

        if (requestCode == INTENT_CODE && resultCode==RESULT_OK && data!=null){
            // PayWebView returns an int extra "data": 1 confirms the recharge, 2 and 3 show
            // failure and cancel messages, and any other value is ignored. Unboxing needs the
            // extras and that entry to be present as an Integer.
            int res=0;
            res=(int)data.getExtras().get("data");
            if (res==1){
                confirmRecharge();
            }else if (res==2){
                showToast("支付失败");
            }else if (res==3){
                showToast("支付取消");
            }
        }
    }

    /**
     * 支付成功后调用后台充值接口
     */
    public void confirmRecharge() {
        // Sends the stored orderId to the recharge endpoint. On status 0 it sets RESULT_OK for the
        // caller and leaves through onBackPressed; otherwise the backend message is shown and the
        // screen stays open.
        showToast("支付成功，正在充值...");
        RechargeReqEntity rechargeReqEntity = new RechargeReqEntity();
        rechargeReqEntity.setOrderId(orderId);
        showLoading();
        OkHttpClientUtils.getInstance().getRequestClient().recharge(CommUtils.getBaseReqeustEntity(rechargeReqEntity)).enqueue(new IRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                BaseRespEntity res = (BaseRespEntity) result;
                if (res.getStatus() == 0) {
                    RechargeActivity.this.showToast("充值成功");
                    setResult(RESULT_OK);
                    onBackPressed();
                } else {
                    RechargeActivity.this.showToast(res.getMessage() + "");
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                showToast(message);
            }

            @Override
            public void onNetError(String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    @Override
    public void onMenu() {
        super.onMenu();
        // After the base handling, opens the recharge help screen.
        startActivity(new Intent(this, UseHelpRechargeActivity.class));
    }

    /**
     * ListDialog回调，获取充值方式
     * @param position 点击的位置
     */
    @Override
    public void onClick(int position) {
        // Maps the list position to the backend channel id: 0 becomes 0 for bank card and 1
        // becomes 3 for WeChat. Other positions keep the previous payWay but still move the
        // adapter's highlight.
        switch (position){
            case 0:
                payWay=0;
                break;
            case 1:
                payWay=3;
                break;
        }
        payWayAdapter.setCurrentPosition(position);
    }

    @Override
    public void choosePayWayResult(int payWay) {

    }


}
