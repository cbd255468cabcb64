/*
 * Drives MainActivity under Robolectric against the server from AppTestSupport, with a freshly
 * signed-in phone for each test. One test clicks through the three tabs and checks which
 * BaseFragment is visible, which icon each tab shows and that the selected label uses the
 * main_balance colour. Another test presses back twice. The third publishes different client
 * versions and checks that the update dialog appears only for a newer one, then downloads the
 * package. The published version is kept on the shared server, so the update test restores 1.0.5
 * in a finally block.
 */
package com.qualerel.cn.view.activity;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseFragment;
import com.qualerel.cn.view.fragment.MainFragment;
import com.qualerel.cn.view.fragment.PersonalFragment;
import com.qualerel.cn.view.fragment.WaterFragment;
import com.qualerel.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The main screen's frame: its tabs, the update check against the app's versionName (1.0.5) with
 * the update's download, and the double back press.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared server object; a client version set on it stays set for later tests unless put back.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Each test starts from a reset session and a new phone number, so one test's sign-in or
        // user data does not carry into the next.
        AppTestSupport.resetSession();
        AppTestSupport.signIn(AppTestSupport.newPhone());
    }

    @Test
    public void tabsSwitchFragmentsAndIcons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTab(main, MainFragment.class, R.id.iv_main_icon, R.mipmap.main_home_selected_icon, R.id.tv_main_text);
        main.findViewById(R.id.ll_water_tab).performClick();
        assertTab(main, WaterFragment.class, R.id.iv_water_icon, R.mipmap.icon_water_s, R.id.tv_water_text);
        assertIcon(main, R.id.iv_main_icon, R.mipmap.main_home_normal_icon);
        // Lets pending main-looper work run before the next tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_personal_tab).performClick();
        assertTab(main, PersonalFragment.class, R.id.iv_personal_icon, R.mipmap.main_personal_selected_icon, R.id.tv_personal_text);
        assertIcon(main, R.id.iv_water_icon, R.mipmap.icon_water_n);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_main_tab).performClick();
        assertTab(main, MainFragment.class, R.id.iv_main_icon, R.mipmap.main_home_selected_icon, R.id.tv_main_text);
        assertIcon(main, R.id.iv_personal_icon, R.mipmap.main_personal_normal_icon);
    }

    @Test
    public void backPressedTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the toast and keeps the activity open; the second press
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogOnlyForANewerServerVersionAndDownloads() throws IOException {
        try {
            // 0.9.9 and 1.0.5 give no dialog while 1.0.10 does, so versions must be compared part
            // by part as numbers: as plain strings "1.0.10" sorts before "1.0.5".
            assertNull(updateDialogFor("0.9.9"));
            assertNull(updateDialogFor("1.0.5"));
            AlertDialog dialog = updateDialogFor("1.0.10");
            assertEquals("检测到新版本", shadowOf(dialog).getTitle().toString());
            assertEquals("1. 新增水表购买与账单\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());

            // 立即更新 downloads the published package into the cache dir and closes 正在下载
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog downloading = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("正在下载", shadowOf(downloading).getTitle().toString());
            // The progress dialog closing marks the end of the download; by then no toast may have
            // been shown.
            idleUntil("the download", () -> !downloading.isShowing());
            assertNull(ShadowToast.getTextOfLatestToast());
            File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qualerel-1.0.5.apk");
            // The cached file must match the package under stubs/server/download byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/download/qualerel-1.0.5.apk")), Files.readAllBytes(apk.toPath()));
        } finally {
            // Puts back the version the app itself carries, so later tests that open MainActivity
            // get no update dialog.
            server.setClientVersion("1.0.5");
        }
    }

    /**
     * Opens the main screen with the version published, waits until the home list has loaded
     * (two requests sent after the version check), and returns the update dialog shown, if any.
     */
    private AlertDialog updateDialogFor(String version) {
        server.setClientVersion(version);
        // Clears dialogs from earlier launches, so getLatestAlertDialog below returns null when
        // this launch showed no update dialog.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The empty-list toast follows the home list requests, which are sent after the version
        // check, so once it appears any update dialog has already been shown.
        idleUntil("the home list", () -> "电表列表为空".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next launch's wait, and the download test's no-toast assertion,
        // start from no toast.
        ShadowToast.reset();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Flushes pending fragment transactions, then requires that exactly the expected BaseFragment
     * class is not hidden, using each class name as the failure message, and checks the tab's icon
     * and label colour.
     */
    private static void assertTab(MainActivity main, Class<? extends Fragment> shown, int icon, int iconRes, int text) {
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                assertEquals(f.getClass().getSimpleName(), f.getClass() == shown, !f.isHidden());
            }
        }
        assertIcon(main, icon, iconRes);
        assertEquals(main.getResources().getColor(R.color.main_balance), ((TextView) main.findViewById(text)).getCurrentTextColor());
    }

    private static void assertIcon(MainActivity main, int icon, int iconRes) {
        // Compares the resource id the drawable was created from, read through its Robolectric
        // shadow, instead of comparing drawable objects.
        assertEquals(iconRes, shadowOf(((ImageView) main.findViewById(icon)).getDrawable()).getCreatedFromResId());
    }
}
