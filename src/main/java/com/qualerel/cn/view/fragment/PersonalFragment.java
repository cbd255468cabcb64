/*
 * Shows the signed-in user's profile page (masked name and phone, balance, pay-password status,
 * avatar) and links to the billing, recharge, password, message and lock-management screens.
 * Profile data lives in the static CommUtils.USER_INFO: getUserInfo refreshes it from the server,
 * and initUserInfo repaints the views from it, also on resume and whenever the fragment is shown
 * again. An avatar change runs from the list dialog to the camera or gallery, then the system crop
 * screen, then setPicToView, which uploads the image and displays it. One AlertButtonDialog serves
 * both logout confirmation and the pay-password prompt, and isPayPassDialog decides what
 * onClickButton does. The fragment registers with EventBus in initData and unregisters in
 * onDestroy, and a posted "222" string triggers a reload.
 */
package com.qualerel.cn.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.ALog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.message.UTrack;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.base.BaseFragment;
import com.qualerel.cn.callback.ListDialogOnClickInterface;
import com.qualerel.cn.callback.OnClickDialogButtonInterface;
import com.qualerel.cn.common.Constants;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.GetUserInfoRespEntity;
import com.qualerel.cn.entity.OperPermissionRespEntity;
import com.qualerel.cn.entity.SetPayPasswordReqEntity;
import com.qualerel.cn.entity.UpdateUserInfoReqEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.utils.SDUtil;
import com.qualerel.cn.utils.SPUtil;
import com.qualerel.cn.view.activity.AccountBillsActivity;
import com.qualerel.cn.view.activity.AmmeterBillsActivity;
import com.qualerel.cn.view.activity.CountAmmeterActivity;
import com.qualerel.cn.view.activity.LoginActivity;
import com.qualerel.cn.view.activity.LoginPassManagerActivity;
import com.qualerel.cn.view.activity.MessageActivity;
import com.qualerel.cn.view.activity.PayPassManagerActivity;
import com.qualerel.cn.view.activity.RechargeActivity;
import com.qualerel.cn.view.activity.UsbLcokManageActivity;
import com.qualerel.cn.view.activity.UserInfoActivity;
import com.qualerel.cn.view.custom.AlertButtonDialog;
import com.qualerel.cn.view.custom.CustomRefereshHeader;
import com.qualerel.cn.view.custom.HeaderEditChannelDialog;
import com.qualerel.cn.view.custom.PayPassDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends BaseFragment implements ListDialogOnClickInterface, OnClickDialogButtonInterface {

    /**
     * Request code for the camera capture started by choseHeadImageFromCameraCapture;
     * onActivityResult routes on these codes.
     */
    private static final int REQUESTCODE_TAKE = 0;

    // 从相册中选择
    private static final int REQUESTCODE_PICK = 1;

    // 裁剪
    private static final int REQUESTCODE_CUTTING = 2;

    /**
     * Request code for RechargeActivity; a RESULT_OK with this code makes the next user-info
     * refresh check the pay-password state.
     */
    private static final int INTENT_CODE_RECHARGE = 6;

    /**
     * Created anew on every avatar tap and dismissed in onClick(int) before the choice is handled.
     */
    private HeaderEditChannelDialog headerEditChannelDialog;

    /**
     * Set by startPhotoZoom to the crop output file and read back by setPicToView on Android N and
     * above, so a crop must be started before its result is handled.
     */
    private Uri imageUri;

    /**
     * Camera output and crop output both use this one file in the external storage root.
     */
    private String IMAGE_FILE_NAME = "head_img.jpeg";

    private String IMAGE_FILE_NAME_CROP = "head_img_crop.jpeg";

    @BindView(R.id.iv_header)
    ImageView imageView;

    /**
     * MIME filter shared by the gallery pick intent and the crop intent.
     */
    String imageMimeType = "image/*";

    /**
     * Built once in initData; it crops images to a circle and bypasses both Glide caches so each
     * load decodes the given bitmap afresh, with header_image shown on error or null input.
     */
    private RequestOptions mRequestOptions;

    @BindView(R.id.tv_user_name)
    TextView userName;

    @BindView(R.id.tv_pay_pass_set)
    TextView tvPassIsSet;

    @BindView(R.id.tv_user_phone)
    TextView userPhone;

    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.padding_view)
    View paddingView;

    @BindView(R.id.account_bills_layout)
    RelativeLayout accountLayout;

    @BindView(R.id.ammeter_bills_layout)
    RelativeLayout ammeterLayout;

    /**
     * In English: set before a refresh so that, if the pay password is still unset ("00"),
     * getUserInfo shows the set-password prompt; cleared on pull-to-refresh and after a successful
     * set.
     */
    private boolean isSetPayPass = false;    //充值返回后若仍未设置支付密码则弹出设置提示


    @BindView(R.id.sv_scroll)
    ScrollView scrollView;

    private AlertButtonDialog alertButtonDialog;

    /**
     * Chooses the meaning of the shared alert dialog: true sends its button to the
     * set-pay-password dialog, false to logout. It must be set before each show.
     */
    private boolean isPayPassDialog;

    private PayPassDialog payPassDialog;

    private float x1, y1, x2, y2;


    /**
     * All three are requested together whenever write access is missing.
     */
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    @Override
    public int getLayoutID() {
        return R.layout.fragment_personal;
    }

    /**
     * Runs on the main thread, so views can be touched; only the string "222" leads to a refresh,
     * and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String mesKey)  {
        if (mesKey.equals("222"))
        {
            getUserInfo();
        }
    }

    /**
     * Calls EventBus registration here and matches it with unregister in onDestroy.
     */
    @Override
    public void initData(int statusBarHeight) {
        EventBus.getDefault().register(this);
        // Avatar loads go through these options in setPicToView.
        mRequestOptions = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.mipmap.header_image)
                .fallback(R.mipmap.header_image);
        initUserInfo();
        setImageBackDisplay(true);
        setBackImage(R.mipmap.center_icon_editor);
        // Masks the middle of the phone number, e.g. "12345678901" becomes "123" + "****" +
        // "8901". The number needs at least 7 characters or substring throws.
        if (CommUtils.USER_PHONE != null && CommUtils.USER_PHONE.length() > 0) {
            String userPhone = CommUtils.USER_PHONE.substring(0, 3) + "****"
                    + CommUtils.USER_PHONE.substring(7, CommUtils.USER_PHONE.length());
            this.userPhone.setText(userPhone);
        } else {
            userPhone.setText("");
        }

        smartRefreshLayout.setRefreshHeader(new CustomRefereshHeader(getActivity()));
        // Pull-to-refresh clears isSetPayPass so a manual refresh never pops the set-password
        // prompt; getUserInfo ends the refresh animation in every callback.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isSetPayPass = false;
                getUserInfo();
            }
        });
        // Scrolling down (scrollY growing) makes the title bar background fully opaque, scrolling
        // up makes it fully transparent, and it starts transparent. mutate() keeps the alpha
        // change from leaking to other views that share the same drawable state.
        scrollView.setOnScrollChangeListener(( scrollView,  scrollX,  scrollY,  oldScrollX,  oldScrollY)->{
            if (scrollY - oldScrollY > 0) {
                getTitleBarView().getBackground().mutate().setAlpha(255);
            } else if (oldScrollY - scrollY > 0) {
                getTitleBarView().getBackground().mutate().setAlpha(0);
            }
        });

        setTitleBarTextColot(R.color.white);
        getTitleBarView().setBackgroundColor(getResources().getColor(R.color.titlebar_bg_color));
        getTitleBarView().getBackground().mutate().setAlpha(0);
        // Moves the title text to the left edge, vertically centred, with a 10dp start margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getTitleBarView().getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMarginStart(CommUtils.dip2px(getActivity(), 10));
        getTitleContentView().setLayoutParams(layoutParams);
        // Makes the padding view at least status bar height plus 20 px so the content clears the
        // overlaid title area.
        paddingView.setMinimumHeight(statusBarHeight+20);
        setMenuDisplay(true);
        setMenuImageResource(R.mipmap.icon_message);
        // One dialog for the fragment's lifetime; its button calls onClickButton here.
        alertButtonDialog=new AlertButtonDialog(getActivity());
        alertButtonDialog.setOnClickDialogButtonInterface(this);
    }

    /**
     * Sends the photo to IMAGE_FILE_NAME in external storage; without an SD card no output is set,
     * and the camera app returns its own result.
     */
    private void choseHeadImageFromCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N on, a file URI may not cross apps, so a FileProvider content URI under
        // "<package>.provider" is used; older versions get a plain file URI to the same file.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", getImagePath(
                IMAGE_FILE_NAME))
                : Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
        if (SDUtil.hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, REQUESTCODE_TAKE);
    }

    /**
     * Resolves a name against the external storage root, the same directory used by the other
     * image paths here.
     */
    private File getImagePath(String imageName) {
        return new File(Environment.getExternalStorageDirectory(), imageName);
    }

    /**
     * Only RESULT_OK results are handled; everything is still passed to super afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Returning from recharge arms the pay-password check, then reloads user info, which
            // may show the prompt.
            if (requestCode == INTENT_CODE_RECHARGE) {
                isSetPayPass = true;
                getUserInfo();
            } else
                switch (requestCode) {
                    case REQUESTCODE_TAKE:
                        // 用户取消拍照
                        if (resultCode == Activity.RESULT_CANCELED) {
                            showToast("取消拍照");
                            return;
                        } else {
                            // Rebuilds the same URI the camera wrote to, because the capture
                            // result intent carries no path, then hands it to the crop screen.
                            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                                    new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME))
                                    : Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
                            startPhotoZoom(uri);
                        }
                        break;

                    // The gallery returns the chosen image URI in data, which goes straight to
                    // cropping.
                    case REQUESTCODE_PICK:
                        if (data != null) {
                            try {
                                startPhotoZoom(data.getData());
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    // The crop result is decoded and uploaded by setPicToView.
                    case REQUESTCODE_CUTTING:
                        if (data != null) {
                            setPicToView(data);
                        }
                        break;
                    default:
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles a row of the avatar list dialog: 0 opens the camera, 1 the gallery, any other
     * position does nothing.
     */
    @Override
    public void onClick(int position) {
        headerEditChannelDialog.dismiss();
        // Without write access the three permissions are requested on the activity and nothing
        // opens; the user has to tap again once they are granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CAMERA, REQUESTCODE_CUTTING);

        } else {
            switch (position) {
                case 0:
                    // 打开系统相机
                    choseHeadImageFromCameraCapture();
                    break;
                case 1:
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(imageMimeType);
                    startActivityForResult(intent, REQUESTCODE_PICK);
                    break;
            }
        }
    }

    /**
     * Cases that return do their own action; cases that break leave an intent for the single
     * startActivity at the end.
     */
    @OnClick({R.id.btn_recharge, R.id.rl_loginout_layout, R.id.usb_clock_layout, R.id.count_water_layout, R.id.count_bills_layout,
            R.id.water_bills_layout, R.id.ammeter_bills_layout, R.id.rl_pay_pass_layout,
            R.id.account_bills_layout, R.id.ll_login_layout, R.id.sl_wx_online, R.id.iv_header})
    public void onClick(View view) {
        // Stays null only on paths that return before startActivity.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.sl_wx_online:
                return;
            // Each tap builds a new list dialog that reports back through onClick(int).
            case R.id.iv_header:
                headerEditChannelDialog = new HeaderEditChannelDialog(getActivity());
                headerEditChannelDialog.setListDialogOnClickInterface(this);
                headerEditChannelDialog.show();
                return;
            case R.id.usb_clock_layout:
                getUserPermission();
                return;
            // The water entries open the same activities as the ammeter ones and differ only by
            // RECHARGE_TYPE set to true.
            case R.id.count_water_layout:
                intent = new Intent(getContext(), CountAmmeterActivity.class);
                intent.putExtra(Constants.RECHARGE_TYPE, true);
                break;
            case R.id.ammeter_bills_layout:
                intent = new Intent(getContext(), AmmeterBillsActivity.class);
                break;
            case R.id.water_bills_layout:
                intent = new Intent(getContext(), AmmeterBillsActivity.class);
                intent.putExtra(Constants.RECHARGE_TYPE, true);
                break;
            case R.id.count_bills_layout:
                intent = new Intent(getContext(), CountAmmeterActivity.class);
                break;
            case R.id.account_bills_layout:
                intent = new Intent(getContext(), AccountBillsActivity.class);
                break;
            // Shows the shared dialog in logout mode; the actual logout runs in onClickButton.
            case R.id.rl_loginout_layout:
                isPayPassDialog = false;
                alertButtonDialog.setTitleAndContent("提示", "退出后需重新输入手机号与验证码", "确认", null);
                alertButtonDialog.show();
                return;
            // "00" means no pay password yet, so the set-password prompt shows instead of the
            // management screen. Without loaded user info only a toast appears.
            case R.id.rl_pay_pass_layout:
                if (CommUtils.USER_INFO != null) {
                    if (CommUtils.USER_INFO.getIsPayPass().equals("00")) {
                        isPayPassDialog = true;
                        alertButtonDialog.setTitleAndContent("提示", "该账户尚未设置支付密码，为保证账户安全请先设置支付密码", "去设置", 0);
                        alertButtonDialog.show();
                        return;
                    } else {
                        intent = new Intent(getContext(), PayPassManagerActivity.class);
                    }
                } else {
                    showToast("用户信息为空");
                    return;
                }
                break;
            // Started for a result so onActivityResult can recheck the pay-password state after
            // recharge.
            case R.id.btn_recharge:
                startActivityForResult(new Intent(getContext(), RechargeActivity.class), INTENT_CODE_RECHARGE);
                return;
            case R.id.ll_login_layout:
                intent = new Intent(getContext(), LoginPassManagerActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * The left title icon is the edit icon set in initData; it opens the profile editor with the
     * current name and address, and nothing happens before user info is loaded.
     */
    @Override
    public void onLeftClick() {
        super.onLeftClick();
        if (CommUtils.USER_INFO == null)
            return;
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("name", CommUtils.USER_INFO.getUserName());
        intent.putExtra("address", CommUtils.USER_INFO.getAddress());
        startActivity(intent);
    }

    /**
     * Clears the flag that drives the round indicator and hides it locally before opening
     * messages, so it stays off until the server reports "01" again.
     */
    @Override
    public void onMenu() {
        super.onMenu();
        if (CommUtils.USER_INFO == null)
            return;
        CommUtils.USER_INFO.setIsFlag("00");
        setRoundDisplay(false);
        startActivity(new Intent(getActivity(), MessageActivity.class));
    }

    /**
     * On Android N and above the cropped image is read from imageUri; below N it comes from the
     * "data" extra requested with return-data. The bitmap is then uploaded as a string.
     */
    private void setPicToView(Intent picData) {
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InputStream in = getActivity().getContentResolver().openInputStream(imageUri);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                bitmap = picData.getExtras().getParcelable("data");
            }
            // The cached head image is deleted before the upload so a stale copy is not shown
            // later.
            CommUtils.deleteHeadImage();
            updateUserHeader(CommUtils.bitmapToString(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs even after an IOException; a null bitmap then shows the fallback header_image.
        Glide.with(getContext()).load(bitmap).apply(mRequestOptions).into(imageView);
    }

    /**
     * Asks the system crop activity for a square crop scaled to 300 by 300 pixels.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, imageMimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Requests the bitmap in the result extras, which the pre-N branch of setPicToView depends
        // on.
        intent.putExtra("return-data", true);
        // Also points the crop output at IMAGE_FILE_NAME, overwriting the camera photo; on Android
        // N and above setPicToView reads the image back from here.
        imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + IMAGE_FILE_NAME);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * Reloads profile data into the shared CommUtils.USER_INFO; every callback ends the
     * pull-to-refresh animation so the spinner never hangs.
     */
    private void getUserInfo() {
        OkHttpClientUtils.getInstance().getRequestClient().getUserInfo(CommUtils.getBaseReqeustEntity(null)).enqueue(new IRequestCallback<GetUserInfoRespEntity>() {
            @Override
            public void onFailure(String error) {
                smartRefreshLayout.finishRefresh();
                showToast(error);
            }

            @Override
            public void onNetError(String error) {
                smartRefreshLayout.finishRefresh();
                showToast(error);
            }

            @Override
            public void onSuccess(Object object) {
                smartRefreshLayout.finishRefresh();
                BaseRespEntity<GetUserInfoRespEntity> baseRespEntity = (BaseRespEntity<GetUserInfoRespEntity>) object;
                // Status 0 means success; any other status only shows the server message and keeps
                // the old data.
                if (baseRespEntity.getStatus() == 0) {
                    CommUtils.USER_INFO = baseRespEntity.getData();
                    initUserInfo();
                    // The prompt appears only on refreshes armed by a recharge result, and only
                    // while the password is still "00".
                    if(isSetPayPass==true&&CommUtils.USER_INFO.getIsPayPass().equals("00"))
                    {
                        isPayPassDialog = true;
                        alertButtonDialog.setTitleAndContent("提示", "该账户尚未设置支付密码，为保证账户安全请先设置支付密码", "去设置", 0);
                        alertButtonDialog.show();
                    }
                } else {
                    showToast(baseRespEntity.getMessage() + "");
                }
            }
        });
    }

    /**
     * Asks the server whether this phone number may open lock management before navigating.
     */
    private void getUserPermission() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", CommUtils.USER_PHONE);
        OkHttpClientUtils.getInstance(true).getRequestClient().operPermission(map).enqueue(new IRequestCallback() {
            @Override
            public void onFailure(String error) {
                dismissLoading();
                showToast(error);
            }

            @Override
            public void onNetError(String error) {
                dismissLoading();
                showToast(error);
            }

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                BaseRespEntity<OperPermissionRespEntity> operPermissionRespEntityBaseRespEntity = (BaseRespEntity<OperPermissionRespEntity>) object;
                if (operPermissionRespEntityBaseRespEntity.getStatus() == 0) {
                    // 0 and 1 both open the same screen with the value passed along, 2 shows a
                    // refusal toast, and any other value does nothing.
                    int operPermission = operPermissionRespEntityBaseRespEntity.getData().getOperPermission();
                    // 0、1允许进入,2不允许进入
                    if (operPermission == 0) {
                        Intent user = new Intent(getContext(), UsbLcokManageActivity.class);
                        user.putExtra("operPermission", operPermission);
                        startActivity(user);
                    } else if (operPermission == 1) {
                        Intent guest = new Intent(getContext(), UsbLcokManageActivity.class);
                        guest.putExtra("operPermission", operPermission);
                        startActivity(guest);
                    } else if (operPermission == 2) {
                        showToast("抱歉，您暂时没有操作权限！");
                        return;
                    }
                } else {
                    showToast(operPermissionRespEntityBaseRespEntity.getMessage() + "");
                }
            }
        });
    }

    /**
     * Repaints from cached data only, with no network call; it runs from initData, onResume,
     * onHiddenChanged and after each successful refresh.
     */
    private void initUserInfo() {
        String nameStr;
        if (CommUtils.USER_INFO != null) {
            // "01" turns the round indicator on; null or any other value turns it off.
            if (CommUtils.USER_INFO.getIsFlag() != null && CommUtils.USER_INFO.getIsFlag().equals("01")) {
                setRoundDisplay(true);
            } else {
                setRoundDisplay(false);
            }
            // The "not set" label shows only when isPayPass is "00"; isPayPass must be non-null
            // here.
            tvPassIsSet.setVisibility(!CommUtils.USER_INFO.getIsPayPass().equals("00")?View.INVISIBLE:View.VISIBLE);
            if ((nameStr = CommUtils.USER_INFO.getUserName()) != null && !"".equals(nameStr)) {
                // Hides the second character, e.g. "abcd" becomes "a*cd" and "ab" becomes "a*";
                // one-character names are left as they are.
                nameStr = nameStr.length() >= 2 ? nameStr.substring(0, 1) + "*" + nameStr.substring(2) : nameStr;
                userName.setText(nameStr);
            }

            // The balance string must parse as a number. It is treated as hundredths, e.g. "12345"
            // becomes "¥123.45元" and "5" becomes "¥0.05元".
            if (CommUtils.USER_INFO != null && CommUtils.USER_INFO.getBalance() != null) {
                Double balance = Double.valueOf(CommUtils.USER_INFO.getBalance());
                DecimalFormat df = new DecimalFormat("#0.00");
                tvAccountBalance.setText("¥" + df.format(balance / 100) + "元");
            } else {
                tvAccountBalance.setText("¥0.00元");
            }
        } else {
            tvAccountBalance.setText("¥0.00元");
        }
    }

    /**
     * The shared alert dialog's button; isPayPassDialog, set just before it was shown, decides
     * which branch runs.
     */
    @Override
    public void onClickButton(Object whichButton) {
        alertButtonDialog.dismissAndCancel();
        if (isPayPassDialog) {
            payPassDialog = new PayPassDialog(getContext());
            payPassDialog.setDialogTitle("设置支付密码");
            payPassDialog.setNewPayPassInterface(this::setPayPass);
            payPassDialog.show();
        } else {
            // Logout: the push alias for this device token is removed, with the result only
            // logged, then all saved preferences are cleared, the login screen opens and the host
            // activity finishes.
            BaseApplication.mPushAgent.deleteAlias(CommUtils.USER_DEVICE_TOKEN, "USER_PHONE",
                    new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            ALog.e("PersonalFragment",isSuccess+"  "+message);
                        }
                    });
            SPUtil.clear(BaseApplication.getInstance());
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }


    /**
     * Sends the password chosen in PayPassDialog; a failure keeps the dialog open so the user can
     * retry.
     */
    private void setPayPass(String payPass) {
        com.qualerel.cn.entity.SetPayPasswordReqEntity payPasswordReqEntity = new SetPayPasswordReqEntity();
        // Only the MD5 hex digest is sent as the trade password, never the entered text.
        String payPassEncode = MD5Utils.getMD5String(payPass);
        payPasswordReqEntity.setTradePassword(payPassEncode);
        showLoading();
        OkHttpClientUtils.getInstance().getRequestClient().payPassword(CommUtils.getBaseReqeustEntity(payPasswordReqEntity)).enqueue(new IRequestCallback() {
            @Override
            public void onFailure(String error) {
                dismissLoading();
                showToast(error);
            }

            @Override
            public void onNetError(String error) {
                dismissLoading();
                showToast(error);
            }

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                BaseRespEntity baseRespEntity = (BaseRespEntity) object;
                if(baseRespEntity.getStatus() == 0)
                {
                    payPassDialog.dismissAndCancel();
                    showToast("设置支付密码成功");
                    // Marks the password as set locally and clears isSetPayPass so the refresh
                    // that follows cannot show the prompt again.
                    CommUtils.USER_INFO.setIsPayPass("01");
                    isSetPayPass = false;
                    getUserInfo();
                } else {
                    showToast(baseRespEntity.getMessage() + "");
                }
            }
        });
    }

    /**
     * Uploads the encoded avatar; the image is already on screen whatever the server answers, and
     * failures are only reported by toast.
     */
    private void updateUserHeader(String headPic) {
        UpdateUserInfoReqEntity updateUserInfoReqEntity = new UpdateUserInfoReqEntity();
        updateUserInfoReqEntity.setHeadPic(headPic);
        showLoading();
        OkHttpClientUtils.getInstance().getRequestClient().uploadUserInfo(CommUtils.getBaseReqeustEntity(updateUserInfoReqEntity)).enqueue(new IRequestCallback() {
            @Override
            public void onFailure(String error) {
                dismissLoading();
                showToast(error);
            }

            @Override
            public void onNetError(String error) {
                dismissLoading();
                showToast(error);
            }

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                BaseRespEntity baseRespEntity = (BaseRespEntity) object;
                if (baseRespEntity.getStatus() == 0) {
                    showToast("修改成功");
                } else {
                    showToast(baseRespEntity.getMessage() + "");
                }
            }
        });
    }

    /**
     * Repaints from cached user info, which other screens may have changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
    }

    /**
     * Fragments switched by show/hide get no onResume, so the views are repainted here when the
     * fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initUserInfo();
        }
    }

    /**
     * Matches the registration in initData so EventBus stops delivering to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
