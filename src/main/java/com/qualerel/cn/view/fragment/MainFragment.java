/*
 * Implements the home screen: a header with the masked phone number and balance, an auto-scrolling
 * banner carousel, and the user's meter list with add, edit, delete and buy actions. Every server
 * call is an asynchronous Retrofit request. Its callback updates views or the static
 * CommUtils.USER_INFO, and a successful user-info load chains into a meter-list load unless
 * isSetPayPass is set. One AlertButtonDialog serves three prompts (delete, zero balance, missing
 * pay password), and isDeleteFlag and isSetPayPass decide what its button does in onClickButton.
 * Banner auto-advance is a self-reposting Runnable on mHandler, started in initBanner, stopped in
 * onPause and restarted in onResume.
 */
package com.qualerel.cn.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import com.qualerel.cn.R;
import com.qualerel.cn.adapter.AmmeterListAdatpter;
import com.qualerel.cn.adapter.BannerImageAdapter;
import com.qualerel.cn.adapter.BannerIndexAdapter;
import com.qualerel.cn.base.BaseFragment;
import com.qualerel.cn.callback.AddAmmeterSaveInterface;
import com.qualerel.cn.callback.ClickAmmeterOperationInterface;
import com.qualerel.cn.callback.OnClickDialogButtonInterface;
import com.qualerel.cn.entity.AddAmmeterReqEntity;
import com.qualerel.cn.entity.AmmeterInfoEntity;
import com.qualerel.cn.entity.AmmeterNameListEntity;
import com.qualerel.cn.entity.BannerAddressEntity;
import com.qualerel.cn.entity.BannerEntity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.DeleteAmmeterReqEntity;
import com.qualerel.cn.entity.GetAmmeterListRespEntity;
import com.qualerel.cn.entity.GetUserInfoRespEntity;
import com.qualerel.cn.entity.SetPayPasswordReqEntity;
import com.qualerel.cn.entity.UpdateAmmeterReqEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.view.activity.BuyActivity;
import com.qualerel.cn.view.activity.RechargeActivity;
import com.qualerel.cn.view.custom.AddAmmeterDialog;
import com.qualerel.cn.view.custom.AlertButtonDialog;
import com.qualerel.cn.view.custom.CustomRefereshHeader;
import com.qualerel.cn.view.custom.PayPassDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as its own listener for banner page changes, the add/edit dialog's save, the meter row
 * buttons and the alert dialog's confirm button, so all four flows share the fields below.
 */
public class MainFragment extends BaseFragment implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, AddAmmeterSaveInterface, ClickAmmeterOperationInterface, OnClickDialogButtonInterface {

    @BindView(R.id.rlv_ammeter)
    RecyclerView ammeterList;
    @BindView(R.id.picker)
    DiscreteScrollView discreteScrollView;
    @BindView(R.id.rlv_index)
    RecyclerView indexView;
    /**
     * Wraps the banner image adapter so the carousel can scroll past the last image and wrap back
     * to the first.
     */
    private InfiniteScrollAdapter infiniteAdapter;
    private List<BannerEntity> bannerEntityList;
    private Integer[] images = {R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3};
    private BannerIndexAdapter bannerIndexAdapter;
    /**
     * Index of the meter row whose buy button was tapped; setPayPass reads it again later to open
     * the buy screen for the same meter.
     */
    private int currentPosition;
    /**
     * Real banner index (0 to count-1) derived from the wrapped carousel position and pushed to
     * the dot indicator.
     */
    private int offset;

    @BindView(R.id.sv_scroll)
    NestedScrollView scrollView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.btn_add)
    Button btnAddAmmeter;

    @BindView(R.id.btn_recharge)
    Button btnRecharge;

    private AmmeterListAdatpter ammeterListAdatpter;

    @BindView(R.id.padding_view)
    View paddingView;

    private List<String> ammeterNameList;

    private AddAmmeterDialog addAmmeterDialog;

    /**
     * True while the add/edit dialog is in add mode; clickEditIcon sets it false, and
     * onSaveAmmeterInfo picks the request from it.
     */
    private boolean isAddAmmeter;

    /**
     * Meter chosen through the edit icon; the update request takes its number from here, not from
     * the dialog text.
     */
    private AmmeterInfoEntity ammeterInfoEntity;

    @BindView(R.id.tv_account_phone)
    TextView tvAccountPhone;

    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;

    /**
     * Created anew by each initBanner call; null until the first banner is built, so onResume and
     * onPause check for null before using it.
     */
    private Handler mHandler;

    private AlertButtonDialog alertButtonDialog;

    private PayPassDialog payPassDialog;

    private int pageNum = 1;

    /**
     * Request codes that onActivityResult uses to tell a returning recharge screen from a
     * returning buy screen.
     */
    private static final int INTENT_CODE_RECHARGE = 4;
    private static final int INTENT_CODE_BUY = 6;
    /**
     * When true, a user-info reload checks for a missing pay password and skips the meter-list
     * reload. A recharge result sets it true; pull-to-refresh and a buy result reset it.
     */
    private boolean isSetPayPass = false;

    /**
     * Advances the carousel one page every 3000 ms by reposting itself. Whoever posts it must
     * remove pending copies first, or two loops would run and pages would jump twice as often.
     */
    private Runnable runnable = () -> {
        if (discreteScrollView != null) {
            discreteScrollView.smoothScrollToPosition(discreteScrollView.getCurrentItem() + 1);
            mHandler.postDelayed(this.runnable, 3000);
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.fragment_main;
    }

    @Override
    public void initData(int topInset) {
        setTitleContent("首页");
        smartRefreshLayout.setRefreshHeader(new CustomRefereshHeader(getActivity()));
        // A pull starts two requests; each completion path calls finishRefresh, so the spinner
        // closes when the first request finishes, not when all of them do.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isSetPayPass = false;
            getUserInfo();
            getAmmeterNameList();
        });
        // Fade the title bar background depending on the scroll direction and distance
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scrolling down makes the bar fully opaque. Scrolling up by d pixels sets alpha to
            // 255 - d, for example an upward step of 40 gives 215; a step of 255 or more, or
            // reaching the top, gives 0. No movement returns early and leaves the alpha as it was.
            if (scrollY - oldScrollY <= 0) {
                if (oldScrollY - scrollY > 0) {
                    int alpha;
                    if (oldScrollY - scrollY < 255) {
                        alpha = 255 - (oldScrollY - scrollY);
                        // mutate() gives this view its own copy of the drawable state, so changing
                        // the alpha does not change other views that share the same background
                        // resource.
                        getTitleBarView().getBackground().mutate().setAlpha(alpha);
                    } else {
                        alpha = 0;
                        getTitleBarView().getBackground().mutate().setAlpha(alpha);
                    }

                    if (scrollY == 0) {
                        alpha = 0;
                        getTitleBarView().getBackground().mutate().setAlpha(alpha);
                    }
                } else {
                    return;
                }
            } else {
                int alpha = 255;
                getTitleBarView().getBackground().mutate().setAlpha(alpha);
            }
        });

        ammeterListAdatpter = new AmmeterListAdatpter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ammeterList.setLayoutManager(layoutManager);
        ammeterList.setAdapter(ammeterListAdatpter);
        ammeterListAdatpter.setClickAmmeterOperationInterface(this);

        // Reserves the top inset passed in by the base class plus 20 px, so the header content
        // starts below the overlaid title bar.
        paddingView.setMinimumHeight(topInset + 20);
        setTitleBarTextColot(R.color.white);
        getTitleBarView().setBackgroundColor(getResources().getColor(R.color.titlebar_bg_color));
        // The title bar starts fully transparent over the banner; the scroll listener above raises
        // its opacity.
        getTitleBarView().getBackground().mutate().setAlpha(0);

        ammeterNameList = new ArrayList<>();
        alertButtonDialog = new AlertButtonDialog(getContext());
        alertButtonDialog.setOnClickDialogButtonInterface(this);
        initUserInfo();
        getUserInfo();
        initRequestBannerList();
        initNormalBanner();
        getAmmeterNameList();
    }

    /**
     * Shows three placeholder slides right away so the carousel is never empty while the server
     * list loads. The list holds the same BannerEntity instance three times.
     */
    private void initNormalBanner(){
        bannerEntityList = new ArrayList<>();
        BannerEntity entity = new BannerEntity();
        for(int i=0;i<3;i++){
            entity.setResouce(R.mipmap.banner_normal);
            entity.setSeq(1);
            bannerEntityList.add(entity);
        }
        initBanner(bannerEntityList);
    }

    /**
     * On success, replaces the placeholder carousel by calling initBanner again, but only when the
     * server returns at least one slide; an empty list keeps the placeholders.
     */
    private void initRequestBannerList(){
        Call<BaseRespEntity<BannerAddressEntity>> call = OkHttpClientUtils.getInstance().getRequestClient().getSlideShow(CommUtils.getBaseReqeustEntity(null));
        call.enqueue(new IRequestCallback<BannerAddressEntity>() {
            @Override
            public void onFailure(String message) {
                showToast(message);
            }

            @Override
            public void onNetError(String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(Object t) {
                BaseRespEntity<BannerAddressEntity> entity = (BaseRespEntity<BannerAddressEntity>) t;
                if (entity.getStatus() == 0) {
                    BannerAddressEntity data = entity.getData();
                    if (data != null && data.getList() != null && data.getList().size() > 0) {
                        initBanner(data.getList());
                    }
                } else {
                    showToast("" + entity.getMessage());
                }
            }
        });
    }

    /**
     * Can run twice (placeholders, then server slides). It rebuilds the dot indicator with one dot
     * per slide and restarts the timer. resultList must be non-empty, because onCurrentItemChanged
     * divides by its size; both callers make sure of that.
     */
    private void initBanner(List<BannerEntity> resultList) {
        discreteScrollView.setOrientation(DSVOrientation.HORIZONTAL);
        discreteScrollView.setMinimumHeight(CommUtils.dip2px(getActivity(), 130));
        bannerIndexAdapter = new BannerIndexAdapter(resultList.size());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        indexView.setLayoutManager(layoutManager);
        indexView.setAdapter(bannerIndexAdapter);
        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(resultList);
        infiniteAdapter = InfiniteScrollAdapter.wrap(bannerImageAdapter);
        discreteScrollView.addOnItemChangedListener(this);
        discreteScrollView.setAdapter(infiniteAdapter);
        discreteScrollView.setItemTransitionTimeMillis(500);
        discreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        // Removes the timer posted by the previous call before swapping handlers, so only one
        // auto-advance loop runs.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        mHandler = new Handler();
        mHandler.postDelayed(runnable, 3000);
    }

    /**
     * 获取电表列表
     */
    private void getAmmeterList() {
        // Sends only the common request envelope; the server works out which user's meters to
        // return.
        Call<BaseRespEntity<GetAmmeterListRespEntity>> call = OkHttpClientUtils.getInstance().getRequestClient().getUserAmmeterInfo(CommUtils.getBaseReqeustEntity(null));
        call.enqueue(new IRequestCallback<GetAmmeterListRespEntity>() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onNetError(String message) {
                showToast(message);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(Object t) {
                BaseRespEntity<GetAmmeterListRespEntity> baseRespEntity = (BaseRespEntity<GetAmmeterListRespEntity>) t;
                if (baseRespEntity.getStatus() == 0) {
                    GetAmmeterListRespEntity getAmmeterListRespEntity = baseRespEntity.getData();
                    List<AmmeterInfoEntity> resultList = getAmmeterListRespEntity.getAmmeterList();
                    // A null or empty list clears the rows and shows a toast, so rows from an
                    // earlier load are not left behind; a non-zero status leaves the current rows
                    // as they are.
                    if (resultList != null && resultList.size() > 0) {
                        if (ammeterListAdatpter != null) {
                            ammeterListAdatpter.setData(resultList);
                        }
                    } else {
                        showToast("电表列表为空");
                        ammeterListAdatpter.clearData();
                    }
                } else {
                    showToast("" + baseRespEntity.getMessage());
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 获取电表名称前缀列表
     */
    private void getAmmeterNameList() {
        // On success, the add/edit dialog is rebuilt around the new prefix list. Until the first
        // success the dialog is null, and the add button does nothing beyond setting add mode.
        Call<BaseRespEntity<AmmeterNameListEntity>> call = OkHttpClientUtils.getInstance().getRequestClient().getMeterNamePrefixList(CommUtils.getBaseReqeustEntity(null));
        call.enqueue(new IRequestCallback<AmmeterNameListEntity>() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onNetError(String message) {
                showToast(message);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(Object t) {
                BaseRespEntity<AmmeterNameListEntity> baseRespEntity = (BaseRespEntity<AmmeterNameListEntity>) t;
                if (baseRespEntity.getStatus() == 0) {
                    // Dismisses and drops any earlier dialog before creating a new one, so a
                    // refresh never leaves two dialogs bound to this fragment.
                    if (addAmmeterDialog != null) {
                        addAmmeterDialog.dismissAndCancel();
                        addAmmeterDialog = null;
                    }
                    AmmeterNameListEntity ammeterNameListEntity = baseRespEntity.getData();
                    ammeterNameList = ammeterNameListEntity.getAmmeterNameList();
                    addAmmeterDialog = new AddAmmeterDialog(getActivity(), ammeterNameList);
                    addAmmeterDialog.setAddAmmeterSaveInterface(MainFragment.this);
                } else {
                    showToast("" + baseRespEntity.getMessage());
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // On success, caches the result in CommUtils.USER_INFO and redraws the header. Then it
        // either checks the pay-password state (after a recharge) or reloads the meter list (every
        // other caller).
        Call<BaseRespEntity<GetUserInfoRespEntity>> call = OkHttpClientUtils.getInstance().getRequestClient().getUserInfo(CommUtils.getBaseReqeustEntity(null));
        call.enqueue(new IRequestCallback<GetUserInfoRespEntity>() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onNetError(String message) {
                showToast(message);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(Object t) {
                BaseRespEntity baseRespEntity = (BaseRespEntity) t;
                if (baseRespEntity.getStatus() == 0) {
                    CommUtils.USER_INFO = (GetUserInfoRespEntity) baseRespEntity.getData();
                    initUserInfo();
                    if(isSetPayPass) {
                        // A value of "00" means no pay password is set; setPayPass later writes
                        // "01". isDeleteFlag is cleared so the dialog's button leads to the
                        // pay-password branch of onClickButton.
                        if (CommUtils.USER_INFO.getIsPayPass().equals("00")) {
                            alertButtonDialog.setTitleAndContent("提示", "该账户尚未设置支付密码，为保证账户安全请先设置支付密码", "去设置", 0);
                            isDeleteFlag = false;
                            alertButtonDialog.show();
                        }
                    }else{
                        getAmmeterList();
                    }
                } else {
                    showToast("" + baseRespEntity.getMessage());
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Keeps the first 3 and last characters from index 7 on and masks the rest, for example
        // "12345678901" becomes "123****8901". The phone must have at least 7 characters.
        if (CommUtils.USER_PHONE != null && CommUtils.USER_PHONE.length() > 0) {
            String start = CommUtils.USER_PHONE.substring(0, 3);
            String end = CommUtils.USER_PHONE.substring(7, CommUtils.USER_PHONE.length());
            tvAccountPhone.setText("" + start + "****" + end);
        } else {
            tvAccountPhone.setText("");
        }

        if (CommUtils.USER_INFO != null && CommUtils.USER_INFO.getBalance() != null) {
            // Balance is kept as an integer count of the smallest unit; dividing by 100 and
            // formatting to two places turns "12345" into "¥123.45元". With no cached info the text
            // falls back to zero.
            Double balance = Double.valueOf(CommUtils.USER_INFO.getBalance());
            DecimalFormat df = new DecimalFormat("#0.00");
            // The view may already be unbound when a late network callback arrives, so the null
            // check skips the update.
            if (tvAccountBalance != null) {
                tvAccountBalance.setText("¥" + df.format(balance / 100) + "元");
            } else {
                return;
            }
        } else {
            if (tvAccountBalance != null) {
                tvAccountBalance.setText("¥0.00元");
            } else {
                return;
            }
        }
    }

    @OnClick({R.id.btn_add, R.id.btn_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                if (ammeterNameList.isEmpty()) {
                    showToast("获取电表名称前缀失败");
                    return;
                }
                isAddAmmeter = true;
                if (addAmmeterDialog != null) {
                    addAmmeterDialog.setTitle(true, "电表添加", "", "");
                    addAmmeterDialog.show();
                }
                break;
            case R.id.btn_recharge:
                startActivityForResult(new Intent(getContext(), RechargeActivity.class), INTENT_CODE_RECHARGE);
                break;
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        offset = discreteScrollView.getCurrentItem();
        offset = offset % bannerIndexAdapter.getItemCount();
        bannerIndexAdapter.setCurrentPosition(offset);
    }

    @Override
    public void onSaveAmmeterInfo(String remark) {
        if (!TextUtils.isEmpty(remark)) {
            Call call;
            // Copies the mode now, so the success toast matches the request actually sent even if
            // the user opens the dialog in the other mode before the response arrives.
            final boolean adding = isAddAmmeter;
            if (isAddAmmeter) {
                AddAmmeterReqEntity entity = new AddAmmeterReqEntity();
                // In add mode the dialog's text is sent as the meter number.
                entity.setAmmeterNumber("" + remark);
                showLoading();
                call = OkHttpClientUtils.getInstance().getRequestClient().addUserAmmeter(CommUtils.getBaseReqeustEntity(entity));
            } else {
                UpdateAmmeterReqEntity entity = new UpdateAmmeterReqEntity();
                // In edit mode the request carries the number of the meter chosen in
                // clickEditIcon.
                entity.setAmmeterNumber("" + ammeterInfoEntity.getAmmeterNumber());
                showLoading();
                call = OkHttpClientUtils.getInstance().getRequestClient().modifyUserAmmeter(CommUtils.getBaseReqeustEntity(entity));
            }
            call.enqueue(new IRequestCallback() {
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

                @Override
                public void onSuccess(Object t) {
                    dismissLoading();
                    BaseRespEntity baseRespEntity = (BaseRespEntity) t;
                    if (baseRespEntity.getStatus() == 0) {
                        if (addAmmeterDialog != null) {
                            addAmmeterDialog.dismissAndCancel();
                        }
                        if(adding) {
                            showToast("添加成功");
                        }else{
                            showToast("修改成功");
                        }
                        // Reloads the list from the server rather than patching the adapter, so
                        // the rows match server state after the change.
                        getAmmeterList();
                    } else {
                        showToast("" + baseRespEntity.getMessage());
                    }
                }
            });
        }else{
            showToast("电表备注不能为空");
        }
    }

    @Override
    public void clickEditIcon(int position) {
        isAddAmmeter = false;
        ammeterInfoEntity = ammeterListAdatpter.getData().get(position);
        if (addAmmeterDialog != null) {
            addAmmeterDialog.setTitle(false, "电表修改", "" + ammeterInfoEntity.getAmmeterDesc(), "" + ammeterInfoEntity.getAmmeterNumber());
            addAmmeterDialog.show();
        }
    }

    /**
     * Tells onClickButton whether the shared alert is the delete confirmation. Every code path
     * that shows the dialog sets it first.
     */
    private boolean isDeleteFlag;

    @Override
    public void deleteAmmeter(int position) {
        isDeleteFlag = true;
        // Passes the row position as the dialog's tag; onClickButton receives it back and casts it
        // to int to find the meter.
        alertButtonDialog.setTitleAndContent("提示", "确定删除该电表？", "确定", position);
        alertButtonDialog.show();
    }

    @Override
    public void click2Buy(int position) {
        currentPosition = position;
        if (CommUtils.USER_INFO != null) {
            if (Integer.parseInt(CommUtils.USER_INFO.getBalance()) == 0) {
                alertButtonDialog.setTitleAndContent("提示", "当前账户余额为0，暂不能进行购电，请先对账户进行充值", "去充值", 0);
                alertButtonDialog.show();
                isDeleteFlag = false;
                return;
            }
            Intent intent = new Intent(getContext(), BuyActivity.class);
            intent.putExtra("entity", ammeterListAdatpter.getData().get(currentPosition));
            startActivityForResult(intent, INTENT_CODE_BUY);
        } else {
            showToast("用户信息为空");
        }

    }

    @Override
    public void onClickButton(Object position) {
        alertButtonDialog.dismissAndCancel();
        if (isDeleteFlag) {
            int currentPosition = (int) position;
            // Reads the row from the adapter's current data, so the position must still be valid
            // when the user confirms.
            AmmeterInfoEntity entity = ammeterListAdatpter.getData().get(currentPosition);
            DeleteAmmeterReqEntity deleteAmmeterReqEntity = new DeleteAmmeterReqEntity();
            deleteAmmeterReqEntity.setAmmeterNumber(entity.getAmmeterNumber());
            showLoading();
            Call call = OkHttpClientUtils.getInstance().getRequestClient().deleteUserAmmeter(CommUtils.getBaseReqeustEntity(deleteAmmeterReqEntity));
            call.enqueue(new IRequestCallback() {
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

                @Override
                public void onSuccess(Object t) {
                    dismissLoading();
                    BaseRespEntity baseRespEntity = (BaseRespEntity) t;
                    if (baseRespEntity.getStatus() == 0) {
                        getAmmeterList();
                    } else {
                        showToast("" + baseRespEntity.getMessage());
                    }
                }
            });
        } else if (isSetPayPass && CommUtils.USER_INFO.getIsPayPass().equals("00")) { // 去设置: the pay-password prompt
            // A new dialog is created each time, and its result goes to setPayPass through a
            // method reference.
            payPassDialog = new PayPassDialog(getContext());
            payPassDialog.setDialogTitle("设置支付密码");
            payPassDialog.setNewPayPassInterface(this::setPayPass);
            payPassDialog.show();
        } else {
            startActivityForResult(new Intent(getContext(), RechargeActivity.class), INTENT_CODE_RECHARGE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initUserInfo();
        }
    }

    /**
     * 设置支付密码
     */
    private void setPayPass(String payPass) {
        SetPayPasswordReqEntity entity = new SetPayPasswordReqEntity();
        entity.setTradePassword(MD5Utils.getMD5String(payPass));
        showLoading();
        Call<BaseRespEntity> call = OkHttpClientUtils.getInstance().getRequestClient().payPassword(CommUtils.getBaseReqeustEntity(entity));
        call.enqueue(new IRequestCallback() {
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

            @Override
            public void onSuccess(Object t) {
                dismissLoading();
                BaseRespEntity<BaseRespEntity> baseRespEntity = (BaseRespEntity<BaseRespEntity>) t;
                if (baseRespEntity.getStatus() == 0) {
                    showToast("设置支付密码成功");
                    payPassDialog.dismissAndCancel();
                    CommUtils.hideKey();
                    CommUtils.USER_INFO.setIsPayPass("01");
                    // After a recharge there is no purchase to continue, so the method stops.
                    // Otherwise it opens the buy screen for the meter saved in currentPosition by
                    // click2Buy.
                    if(isSetPayPass){
                        return;
                    }
                    Intent intent = new Intent(getContext(), BuyActivity.class);
                    intent.putExtra("entity", ammeterListAdatpter.getData().get(currentPosition));
                    startActivityForResult(intent, INTENT_CODE_BUY);
                } else {
                    showToast("" + baseRespEntity.getMessage());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
        // Removes any pending copy before reposting, so repeated resumes never stack several
        // timers.
        if(mHandler!=null){
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-advance while the fragment is not visible; onResume restarts it.
        if(mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so backing out of recharge or buy triggers
        // no reload.
        if(resultCode ==Activity.RESULT_OK) {
            switch (requestCode) {
                case INTENT_CODE_RECHARGE:
                    // After a recharge, reload the balance and check for a missing pay password.
                    // After a buy, reload the balance and then the meter list.
                    isSetPayPass = true;
                    getUserInfo();
                    break;
                case INTENT_CODE_BUY:
                    isSetPayPass = false;
                    getUserInfo();
                    break;
            }
        }
    }
}
