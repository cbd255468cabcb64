/*
 * Hosts the app's three bottom tabs by swapping fragments that are created on first use inside one
 * container, and checks on start whether the server offers a newer client. initData registers the
 * activity with AppManager, shows tab 0, posts an event and then starts the version request. The
 * response's version is compared part by part with the installed version name and, if newer,
 * handed to AllenVersionChecker to download. Tab taps reach the bound onClick, which calls
 * selectedTab; selectedTab keeps currentFragment so the next switch knows what to hide. A second
 * back press within two seconds calls AppManager's finishAllActivity.
 */
package com.qualerel.cn.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.NewClientEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.SPUtil;
import com.qualerel.cn.view.fragment.MainFragment;
import com.qualerel.cn.view.fragment.PersonalFragment;
import com.qualerel.cn.view.fragment.WaterFragment;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    /**
     * The tab fragment shown last; it is null until the first selectedTab call, so the first
     * transaction hides nothing.
     */
    private Fragment currentFragment;
    /**
     * Each tab fragment is created on its first selection and then kept, so switching tabs hides
     * and shows the same instances rather than rebuilding them.
     */
    private Fragment mainFragment;
    private Fragment waterFragment;
    private Fragment personalFragment;
    /**
     * True during the two seconds after a first back press; a second press in that window exits.
     */
    private boolean isExit;
    @BindView(R.id.iv_main_icon)
    ImageView iconMain;
    @BindView(R.id.tv_main_text)
    TextView mainText;
    @BindView(R.id.iv_water_icon)
    ImageView iconWater;
    @BindView(R.id.tv_water_text)
    TextView waterText;
    @BindView(R.id.iv_personal_icon)
    ImageView iconPersonal;
    @BindView(R.id.tv_personal_text)
    TextView personalText;

    @Override
    public int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        setTitleDisplay(false);
        setShowBackIcon(false);
        selectedTab(0);
        // Signed in: the login screen left below this one closes on "111".
        EventBus.getDefault().post("111");

        // 检查版本
        checkClientVersion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps each tab container to its index for selectedTab: main 0, water 1, personal 2. Any other
     * id returns without a transaction.
     */
    @OnClick({R.id.ll_main_tab, R.id.ll_water_tab, R.id.ll_personal_tab})
    void onClick(View view) {
        int index;
        switch (view.getId()) {
            case R.id.ll_main_tab:
                index = 0;
                break;
            case R.id.ll_water_tab:
                index = 1;
                break;
            case R.id.ll_personal_tab:
                index = 2;
                break;
            default:
                return;
        }
        selectedTab(index);
    }

    /**
     * Shows the fragment for index 0, 1 or 2 in fl_content and recolors the three tabs so only the
     * chosen one uses its selected image and main_balance color, the others gray_666. For any
     * other index the hide is queued but never committed, so the screen, currentFragment and the
     * tab colors stay as they were.
     */
    public void selectedTab(int index) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The previous tab is hidden first. When the same tab is picked again, the hide and the
        // show below run in one transaction in that order, so it ends up visible.
        if (currentFragment != null) {
            try {
                transaction.hide(currentFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (index) {
            case 0: // 首页
                // The fragment is added only on first use; later selections reuse the same
                // instance, so its view state survives tab switches.
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    transaction.add(R.id.fl_content, mainFragment);
                }
                transaction.show(mainFragment);
                transaction.commit();
                // Recorded after the commit so the next call hides this fragment.
                currentFragment = mainFragment;

                iconMain.setImageResource(R.mipmap.main_home_selected_icon);
                mainText.setTextColor(getResources().getColor(R.color.main_balance));

                iconWater.setImageResource(R.mipmap.icon_water_n);
                waterText.setTextColor(getResources().getColor(R.color.gray_666));

                iconPersonal.setImageResource(R.mipmap.main_personal_normal_icon);
                personalText.setTextColor(getResources().getColor(R.color.gray_666));

                break;
            case 1:
                if (waterFragment == null) {
                    waterFragment = new WaterFragment();
                    transaction.add(R.id.fl_content, waterFragment);
                }
                transaction.show(waterFragment);
                transaction.commit();
                currentFragment = waterFragment;

                iconMain.setImageResource(R.mipmap.main_home_normal_icon);
                mainText.setTextColor(getResources().getColor(R.color.gray_666));


                iconWater.setImageResource(R.mipmap.icon_water_s);
                waterText.setTextColor(getResources().getColor(R.color.main_balance));

                iconPersonal.setImageResource(R.mipmap.main_personal_normal_icon);
                personalText.setTextColor(getResources().getColor(R.color.gray_666));

                break;
            case 2: // 我的
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.fl_content, personalFragment);
                }
                transaction.show(personalFragment);
                transaction.commit();
                currentFragment = personalFragment;

                iconMain.setImageResource(R.mipmap.main_home_normal_icon);
                mainText.setTextColor(getResources().getColor(R.color.gray_666));

                iconWater.setImageResource(R.mipmap.icon_water_n);
                waterText.setTextColor(getResources().getColor(R.color.gray_666));

                iconPersonal.setImageResource(R.mipmap.main_personal_selected_icon);
                personalText.setTextColor(getResources().getColor(R.color.main_balance));

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first press sets isExit and posts a reset 2000 ms later. For example, presses at 0
        // ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show the toast twice.
        if (!isExit) {
            showToast("再按一次退出程序");
            isExit = true;
            new Handler().postDelayed(() -> isExit = false, 2000);
        } else {
            AppManager.getAppManager().finishAllActivity();
        }
    }

    /**
     * 检查客户端版本
     */
    private void checkClientVersion() {
        // Sends a base request entity built from null. Failures and network errors only show a
        // toast, and a non-zero status shows the server's message instead of prompting.
        OkHttpClientUtils.getInstance().getRequestClient()
                .getClientVersion(CommUtils.getBaseReqeustEntity(null))
                .enqueue(new IRequestCallback<NewClientEntity>() {
                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onNetError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        BaseRespEntity<NewClientEntity> entity = (BaseRespEntity<NewClientEntity>) data;
                        // Status 0 marks success; only then is getData() read.
                        if (entity.getStatus() == 0) {
                            String nativeVersion = CommUtils.getVersionName(BaseApplication.getInstance());
                            String version = entity.getData().getClientVersion();
                            // Prompts only when the server version is strictly newer; an equal
                            // version shows no dialog.
                            if (checkVersion(nativeVersion, version)) {
                                DownloadBuilder builder = AllenVersionChecker
                                        .getInstance()
                                        .downloadOnly(UIData.create()
                                                .setContent(entity.getData().getUpdateContent())
                                                .setTitle("检测到新版本"));
                                builder.setDownloadUrl(entity.getData().getDownloadURL());
                                builder.setShowDownloadingDialog(true);
                                // Flag 1 makes the update mandatory. SPUtil.clear runs on the
                                // application context before the dialog, and the force-update
                                // listener calls AppManager's finishActivity.
                                if (entity.getData().getForceUpdateFlag() == 1) {
                                    SPUtil.clear(BaseApplication.getInstance());
                                    builder.setForceUpdateListener(() -> {
                                        AppManager.getAppManager().finishActivity();
                                    });
                                }
                                // Starts the download mission with this activity as context;
                                // onDestroy cancels missions that are still pending.
                                builder.executeMission(MainActivity.this);
                            }
                        } else {
                            showToast(entity.getMessage());
                        }
                    }
                });
    }

    /**
     * 检查版本
     *
     * @param nativeVersion 原生版本
     * @param version       服务器端版本
     */
    private boolean checkVersion(String nativeVersion, String version) {
        String[] nativeVersions = nativeVersion.split("\\.");//把"."转成"\\.",否则["."]非法异常
        String[] versions = version.split("\\.");//把"."转成"\\.",否则["."]非法异常
        // Compares the first three dot-separated parts as integers from left to right and stops at
        // the first difference; it returns true only when the server part is larger. For example,
        // native 1.2.9 against server 1.3.0 gives 1 = 1, then 2 < 3, so true. Native 1.10.0
        // against 1.9.5 gives false at 10 > 9, which a string comparison would get wrong. Both
        // strings need at least three numeric parts, or indexing or parseInt throws; parts after
        // the third are ignored.
        for (int i = 0; i < 3; i++) {
            int nativePart = Integer.parseInt(nativeVersions[i]);
            int serverPart = Integer.parseInt(versions[i]);
            if (nativePart < serverPart) {
                return true;
            }
            if (nativePart > serverPart) {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any version-check download started by checkClientVersion when this screen is
        // destroyed.
        AllenVersionChecker.getInstance().cancelAllMission(BaseApplication.getInstance());
    }

}
