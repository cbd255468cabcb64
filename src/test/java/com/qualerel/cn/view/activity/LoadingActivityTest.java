/*
 * Checks where the splash screen leads: to login with no saved session, and to main when a token
 * and phone are saved. routeAfterSplash starts the splash, moves the main looper 1.5 s ahead,
 * checks the splash is finishing and returns the class of the activity it started.
 */
package com.qualerel.cn.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void grantPermissions() {
        // The session is reset before each test, not after, so no token saved by an earlier test
        // decides the route.
        AppTestSupport.resetSession();
        shadowOf(BaseApplication.getInstance()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private String routeAfterSplash() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advances the clock 1500 ms so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(loading.isFinishing());
        return shadowOf(loading).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutSavedSessionShowsLogin() {
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void savedTokenAndPhoneSkipLogin() {
        SPUtil.put(BaseApplication.getInstance(), "user_token", "saved-token");
        SPUtil.put(BaseApplication.getInstance(), "user_phone", "13800138000");
        assertEquals(MainActivity.class.getName(), routeAfterSplash());
        // On the way to main, the saved phone is loaded into CommUtils.USER_PHONE.
        assertEquals("13800138000", CommUtils.USER_PHONE);
    }
}
