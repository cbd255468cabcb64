package com.qualerel.cn.base;

import android.app.Application;
import android.util.Log;

import com.qualerel.cn.utils.CommUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * The application: reachable from anywhere as a Context, and registered for push messages, whose
 * device token becomes the user's push alias.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static PushAgent mPushAgent;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code later in onCreate can use getInstance(); it is null before onCreate
        // runs.
        instance = this;
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Arrives asynchronously; the token stays null until registration succeeds, and
                // after a failure.
                CommUtils.USER_DEVICE_TOKEN = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("BaseApplication", "push register failed: " + s + " " + s1);
            }
        });
    }
}
