/*
 * Shows the user's water meters in a pull-to-refresh list and lets the user add, rename, delete
 * and buy for a meter, all through asynchronous requests whose callbacks update the list and the
 * dialogs. initData builds the views and dialogs, then requests the meter list and the name-prefix
 * list. The prefix response replaces the add/edit dialog, so that dialog is null until the first
 * successful load. One AlertButtonDialog serves three prompts; in onClickButton, isDeleteFlag and
 * the shared user info decide whether a confirm means delete, set pay password or recharge. An OK
 * result from the buy or recharge screens reloads user info, which either reopens the pay password
 * prompt or refreshes the list.
 */
package com.qualerel.cn.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qualerel.cn.R;
import com.qualerel.cn.adapter.WaterListAdatpter;
import com.qualerel.cn.base.BaseFragment;
import com.qualerel.cn.callback.AddAmmeterSaveInterface;
import com.qualerel.cn.callback.ClickAmmeterOperationInterface;
import com.qualerel.cn.callback.OnClickDialogButtonInterface;
import com.qualerel.cn.common.Constants;
import com.qualerel.cn.entity.AmmeterNameListEntity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.GetUserInfoRespEntity;
import com.qualerel.cn.entity.SetPayPasswordReqEntity;
import com.qualerel.cn.entity.UpdateAmmeterReqEntity;
import com.qualerel.cn.entity.water.GetWaterMeterResp;
import com.qualerel.cn.entity.water.WaterMeterIdReq;
import com.qualerel.cn.entity.water.WaterMeterNumReq;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.view.activity.BuyActivity;
import com.qualerel.cn.view.activity.RechargeActivity;
import com.qualerel.cn.view.custom.AddWaterMeterDialog;
import com.qualerel.cn.view.custom.AlertButtonDialog;
import com.qualerel.cn.view.custom.CustomRefereshHeader;
import com.qualerel.cn.view.custom.PayPassDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * describe : 水表
 */
public class WaterFragment extends BaseFragment implements AddAmmeterSaveInterface, OnClickDialogButtonInterface {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv_water)
    RecyclerView rvWater;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Name prefixes from the server. The list starts empty, so the add button refuses to open the
     * dialog until getAmmeterNameList succeeds.
     */
    private List<String> ammeterNameList;
    /**
     * True when the add/edit dialog was opened by the add button and false when it was opened from
     * an edit icon. onSaveAmmeterInfo reads it to choose between the add and modify requests.
     */
    private boolean isAddAmmeter;
    /**
     * The meter picked by the last edit click. It is only read on the modify path, that is, while
     * isAddAmmeter is false.
     */
    private GetWaterMeterResp waterMeterEntity;
    private WaterListAdatpter waterAdapter;
    /**
     * Rebuilt every time the prefix list loads, because the dialog is constructed with that list.
     * While it is null, both add and edit clicks silently do nothing.
     */
    private AddWaterMeterDialog addAmmeterDialog;
    /**
     * Adapter index from the last buy click, used to pick the meter passed to BuyActivity.
     */
    private int selectPosition;
    private AlertButtonDialog alertButtonDialog;
    /**
     * Tells onClickButton whether the shared alert is a delete confirmation (true) or a
     * pay-password/recharge prompt (false). Every path that shows the alert sets it, so a stale
     * value cannot leak from an earlier prompt.
     */
    private boolean isDeleteFlag;
    /**
     * A new dialog is created for each set-password prompt; setPayPass dismisses it on success.
     */
    private PayPassDialog payPassDialog;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_water;
    }

    /**
     * The name list is created before initView installs the add listener that reads it. The dialog
     * and adapter are set up before the two requests whose callbacks use them are sent.
     */
    @Override
    public void initData(int statusBarHeight) {
        setTitleContent("水表");
        ammeterNameList = new ArrayList<>();
        initView();
        initDialog();
        initRecyclerView();

        getWaterMeterList();
        getAmmeterNameList();
    }

    private void initDialog() {
        alertButtonDialog = new AlertButtonDialog(getContext());
        alertButtonDialog.setOnClickDialogButtonInterface(this);
    }

    private void initRecyclerView() {
        waterAdapter = new WaterListAdatpter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWater.setLayoutManager(layoutManager);
        rvWater.setAdapter(waterAdapter);

        // A buy click passes up to two checks. An unset pay password ("00") shows the set-password
        // prompt, and a zero balance shows the recharge prompt. Only when neither applies is
        // BuyActivity opened for a result. A null USER_INFO just shows a toast.
        waterAdapter.setClickAmmeterOperationInterface(new ClickAmmeterOperationInterface() {
            @Override
            public void click2Buy(int position) {
                selectPosition = position;
                if (CommUtils.USER_INFO != null) {
                    if (CommUtils.USER_INFO.getIsPayPass().equals("00")) {
                        //未设置支付密码
                        alertButtonDialog.setTitleAndContent("提示", "该账户尚未设置支付密码，为保证账户安全请先设置支付密码",
                                "去设置", 0);
                        isDeleteFlag = false;
                        alertButtonDialog.show();
                    } else {
                        // The balance arrives as a string and is compared as an integer. For
                        // example, "0" leads to the recharge prompt, while "150" goes on to
                        // BuyActivity.
                        int balance = Integer.parseInt(CommUtils.USER_INFO.getBalance());//当前账户余额
                        if (balance == 0) {
                            alertButtonDialog.setTitleAndContent("提示", "当前账户余额为0，暂不能进行购水，请先对账户进行充值"
                                    , "去充值", 0);
                            alertButtonDialog.show();
                            isDeleteFlag = false;
                        } else {
                            Intent buyIntent = new Intent(getContext(), BuyActivity.class);
                            // The buy screen gets RECHARGE_TYPE true and the selected meter under
                            // the key "entity". Its OK result is handled in onActivityResult with
                            // INTENT_TO_BUY.
                            buyIntent.putExtra(Constants.RECHARGE_TYPE, true);
                            buyIntent.putExtra("entity", waterAdapter.getData().get(selectPosition));
                            startActivityForResult(buyIntent, Constants.INTENT_TO_BUY);
                        }
                    }
                } else {
                    showToast("用户信息为空");
                }

            }

            @Override
            public void clickEditIcon(int position) {
                // Marks the dialog as an edit, so the save callback takes the modify branch for
                // waterMeterEntity.
                isAddAmmeter = false;
                waterMeterEntity = waterAdapter.getData().get(position);
                if (addAmmeterDialog != null) {
                    addAmmeterDialog.setTitle(false, "水表修改", "" + waterMeterEntity.getWaterName(), "" + waterMeterEntity.getWaterNumber());
                    addAmmeterDialog.show();
                }
            }

            @Override
            public void deleteAmmeter(int position) {
                // The position is handed to the alert as its tag and comes back as the Object
                // argument of onClickButton, which indexes the adapter data with it.
                isDeleteFlag = true;
                alertButtonDialog.setTitleAndContent("提示", "确定删除该水表？", "确定", position);
                alertButtonDialog.show();
            }
        });
    }

    private void initView() {
        tvRight.setText("添加");
        // Adding needs the prefix list. An empty list means no prefix load has succeeded yet, so
        // the user gets a toast instead of the dialog.
        tvRight.setOnClickListener((view) -> {
            if (ammeterNameList.isEmpty()) {
                showToast("获取水表名称前缀失败");
            } else {
                isAddAmmeter = true;
                if (addAmmeterDialog != null) {
                    addAmmeterDialog.setTitle(true, "水表添加", "", "");
                    addAmmeterDialog.show();
                }
            }
        });

        smartRefreshLayout.setRefreshHeader(new CustomRefereshHeader(getActivity()));//自定义刷新头
        // Pulling to refresh repeats both startup requests. Each of their callbacks finishes the
        // refresh, so whichever response arrives first ends the animation.
        smartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            getWaterMeterList();
            getAmmeterNameList();
        });
    }

    /**
     * Status 0 means success. A non-empty list replaces the adapter data, while an empty or null
     * one clears the list and shows a toast. Any other status shows the server message. Every
     * outcome finishes the refresh, and the layout is null-checked because the views may be
     * unbound by the time a response arrives.
     */
    private void getWaterMeterList() {
        OkHttpClientUtils.getInstance().getRequestClient().getWaterLists(CommUtils.getBaseReqeustEntity(null)).enqueue(new IRequestCallback<List<GetWaterMeterResp>>() {
            @Override
            public void onFailure(String errorInfo) {
                showToast(errorInfo);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onNetError(String errorInfo) {
                showToast(errorInfo);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                BaseRespEntity<List<GetWaterMeterResp>> entity = (BaseRespEntity<List<GetWaterMeterResp>>) obj;
                if (entity.getStatus() == 0) {
                    List<GetWaterMeterResp> ammeterList = entity.getData();
                    if (ammeterList != null && ammeterList.size() > 0) {
                        if (waterAdapter != null) {
                            waterAdapter.setData(ammeterList);
                        }
                    } else {
                        showToast("水表列表为空");
                        waterAdapter.clearData();
                    }
                } else {
                    showToast("" + entity.getMessage());
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onSaveAmmeterInfo(String waterNumber) {
        if (!TextUtils.isEmpty(waterNumber)) {
            if (isAddAmmeter) {
                Call<BaseRespEntity> call = null;
                /**
                 * 添加水表
                 */
                WaterMeterNumReq waterMeterNumReq = new WaterMeterNumReq();
                waterMeterNumReq.setWaterNumber("" + waterNumber);

                // The loading indicator is shown before the call and dismissed first in every
                // callback, so it never outlives the request.
                showLoading();
                call = OkHttpClientUtils.getInstance().getRequestClient().addUserWater(CommUtils.getBaseReqeustEntity(waterMeterNumReq));
                call.enqueue(new IRequestCallback() {
                    @Override
                    public void onFailure(String errorInfo) {
                        dismissLoading();
                        showToast(errorInfo);
                    }

                    @Override
                    public void onNetError(String errorInfo) {
                        dismissLoading();
                        showToast(errorInfo);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        BaseRespEntity entity = (BaseRespEntity) obj;
                        if (entity.getStatus() == 0) {
                            if (addAmmeterDialog != null) {
                                addAmmeterDialog.dismissAndCancel();
                            }
                            showToast("添加成功");
                            getWaterMeterList();
                        } else {
                            showToast("" + entity.getMessage());
                        }
                    }
                });
            } else {
                Call<BaseRespEntity> call = null;
                /**
                 * 修改水表
                 */
                UpdateAmmeterReqEntity updateAmmeterReqEntity = new UpdateAmmeterReqEntity();
                updateAmmeterReqEntity.setAmmeterNumber("" + waterMeterEntity.getWaterNumber());

                // Same loading pattern as the add branch: shown before the call and dismissed at
                // the top of each callback.
                showLoading();
                call = OkHttpClientUtils.getInstance().getRequestClient().modifyUserAmmeter(CommUtils.getBaseReqeustEntity(updateAmmeterReqEntity));
                call.enqueue(new IRequestCallback() {
                    @Override
                    public void onFailure(String errorInfo) {
                        dismissLoading();
                        showToast(errorInfo);
                    }

                    @Override
                    public void onNetError(String errorInfo) {
                        dismissLoading();
                        showToast(errorInfo);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        BaseRespEntity entity = (BaseRespEntity) obj;
                        if (entity.getStatus() == 0) {
                            if (addAmmeterDialog != null) {
                                addAmmeterDialog.dismissAndCancel();
                            }
                            showToast("修改成功");
                            getWaterMeterList();
                        } else {
                            showToast("" + entity.getMessage());
                        }
                    }
                });
            }
        } else {
            showToast("水表备注不能为空");
        }
    }

    /**
     * On status 0 the old dialog is dismissed and replaced by one built on the new prefix list,
     * and the fragment registers itself as its save callback. On failure the previous dialog and
     * list are kept, so adding still works if an earlier load succeeded.
     */
    private void getAmmeterNameList() {
        OkHttpClientUtils.getInstance().getRequestClient().getWaterNamePrefixList(CommUtils.getBaseReqeustEntity(null)).enqueue(new IRequestCallback<AmmeterNameListEntity>() {
            @Override
            public void onFailure(String errorInfo) {
                showToast(errorInfo);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onNetError(String errorInfo) {
                showToast(errorInfo);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                BaseRespEntity<AmmeterNameListEntity> entity = (BaseRespEntity<AmmeterNameListEntity>) obj;
                if (entity.getStatus() == 0) {
                    if (addAmmeterDialog != null) {
                        addAmmeterDialog.dismissAndCancel();
                        addAmmeterDialog = null;
                    }
                    ammeterNameList = entity.getData().getAmmeterNameList();
                    addAmmeterDialog = new AddWaterMeterDialog(getActivity(), ammeterNameList);
                    addAmmeterDialog.setAddAmmeterSaveInterface(WaterFragment.this);
                } else {
                    showToast("" + entity.getMessage());
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Only RESULT_OK from the buy or recharge screens triggers getUserInfo, because either screen
     * can change the balance that later buy clicks check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.INTENT_TO_BUY || requestCode == Constants.INTENT_TO_RECHARGE) {
                //需要更新用户信息
                getUserInfo();
            }
        }
    }

    /**
     * Confirm handler for the shared alert. It dismisses the alert first, then branches. When
     * isDeleteFlag is set, the tag is a position and that meter is deleted. When it is not set,
     * the current pay-password state chooses between the set-password dialog and the recharge
     * screen.
     */
    @Override
    public void onClickButton(Object position) {
        alertButtonDialog.dismissAndCancel();
        if (isDeleteFlag) {
            // The tag is unboxed to int; it must match the position passed in deleteAmmeter. For
            // example, confirming the prompt for row 2 deletes the meter at index 2 using its
            // userWaterId.
            GetWaterMeterResp waterMeterResp = waterAdapter.getData().get((int) position);
            WaterMeterIdReq reqEntity = new WaterMeterIdReq();
            reqEntity.setUserWaterId(waterMeterResp.getUserWaterId());
            showLoading();
            OkHttpClientUtils.getInstance().getRequestClient().deleteUserWater(CommUtils.getBaseReqeustEntity(reqEntity)).enqueue(new IRequestCallback() {
                @Override
                public void onFailure(String errorInfo) {
                    dismissLoading();
                    showToast(errorInfo);
                }

                @Override
                public void onNetError(String errorInfo) {
                    dismissLoading();
                    showToast(errorInfo);
                }

                @Override
                public void onSuccess(Object obj) {
                    dismissLoading();
                    BaseRespEntity baseRespEntity = (BaseRespEntity) obj;
                    if (baseRespEntity.getStatus() == 0) {
                        // The list is reloaded from the server rather than removing the row
                        // locally, so the adapter always matches the server's view after a delete.
                        getWaterMeterList();
                    } else {
                        showToast("" + baseRespEntity.getMessage());
                    }
                }
            });
        } else if (CommUtils.USER_INFO.getIsPayPass().equals("00")) {
            // 去设置: the pay-password prompt, shown only while no pay password is set
            payPassDialog = new PayPassDialog(getContext());
            payPassDialog.setDialogTitle("设置支付密码");
            payPassDialog.setNewPayPassInterface(this::setPayPass);
            payPassDialog.show();
        } else {
            Intent rechargeIntent = new Intent(getContext(), RechargeActivity.class);
            startActivityForResult(rechargeIntent, Constants.INTENT_TO_RECHARGE);
        }
    }


    /**
     * The password is sent as its MD5 string, not as typed. On success the local user info is
     * switched to "01", so the next buy click skips the set-password prompt without reloading user
     * info.
     */
    private void setPayPass(String payPass) {
        SetPayPasswordReqEntity entity = new SetPayPasswordReqEntity();
        entity.setTradePassword(MD5Utils.getMD5String(payPass));
        showLoading();
        OkHttpClientUtils.getInstance().getRequestClient().payPassword(CommUtils.getBaseReqeustEntity(entity)).enqueue(new IRequestCallback() {
            @Override
            public void onFailure(String errorInfo) {
                dismissLoading();
                showToast(errorInfo);
            }

            @Override
            public void onNetError(String errorInfo) {
                dismissLoading();
                showToast(errorInfo);
            }

            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                payPassDialog.dismissAndCancel();
                showToast("设置支付密码成功");
                CommUtils.USER_INFO.setIsPayPass("01");
            }
        });
    }

    /**
     * Replaces the shared user info with the server copy. If the pay password is still unset, it
     * shows the set-password prompt; otherwise it reloads the meter list so the display reflects
     * the purchase or recharge.
     */
    private void getUserInfo() {
        OkHttpClientUtils.getInstance().getRequestClient().getUserInfo(CommUtils.getBaseReqeustEntity(null)).enqueue(new IRequestCallback<GetUserInfoRespEntity>() {
            @Override
            public void onFailure(String errorInfo) {
                showToast(errorInfo);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onNetError(String errorInfo) {
                showToast(errorInfo);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                BaseRespEntity<GetUserInfoRespEntity> entity = (BaseRespEntity<GetUserInfoRespEntity>) obj;
                if (entity.getStatus() == 0) {
                    // Stored in the shared CommUtils field, which click2Buy and onClickButton read
                    // for the balance and pay-password state.
                    CommUtils.USER_INFO = entity.getData();
                    if (CommUtils.USER_INFO.getIsPayPass().equals("00")) {
                        //未设置支付密码
                        alertButtonDialog.setTitleAndContent("提示", "该账户尚未设置支付密码，为保证账户安全请先设置支付密码",
                                "去设置", 0);
                        isDeleteFlag = false;
                        alertButtonDialog.show();
                    } else {
                        getWaterMeterList();
                    }
                } else {
                    showToast("" + entity.getMessage());
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }
}
