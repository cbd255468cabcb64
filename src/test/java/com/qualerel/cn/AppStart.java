package com.qualerel.cn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.qualerel.cn.view.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test (the test run leaves it out): starts the stand-in servers on 127.0.0.1,
 * launches LoadingActivity as the Android host does, grants the permissions it asks for, lets the
 * splash pass, then prints the screen reached with its texts and saves a screenshot under
 * target/. With -Dstart.phone=<phone> the phone is signed in and saved first, as after an earlier
 * login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        String phone = System.getProperty("start.phone");
        if (phone != null && !phone.isEmpty()) {
            AppTestSupport.signIn(phone);
        }
        // Granted up front so no permission prompt stops the launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advances the main looper's clock so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Throws when the loading screen started nothing.
        Activity shown = AppTestSupport.next(loading);
        // the screen's first requests
        long end = System.currentTimeMillis() + 3000;
        // Three real seconds of idling every 50 ms. This lets responses from network threads reach
        // the main looper.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("== Reached " + shown.getClass().getSimpleName());
        System.out.print(AppTestSupport.visibleTexts(root));
        // The path is relative to the working directory, and target/ must exist.
        File png = new File("target/start-" + shown.getClass().getSimpleName() + ".png");
        // The 360dp by 640dp screen at xhdpi gives a 720 by 1280 px bitmap. Native graphics mode
        // makes draw paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot " + png.getAbsolutePath());
    }
}
