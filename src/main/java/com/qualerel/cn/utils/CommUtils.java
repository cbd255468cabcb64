package com.qualerel.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qualerel.cn.entity.BaseReqEntity;
import com.qualerel.cn.entity.GetUserInfoRespEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The signed-in user's state and the small helpers that the screens share.
 */
public class CommUtils {
    /**
     * The phone of the user signed in, sent in every request's envelope.
     */
    public static String USER_PHONE;
    /**
     * The user's details as last loaded, or null.
     */
    public static GetUserInfoRespEntity USER_INFO;
    /**
     * The push device token, used as the push alias.
     */
    public static String USER_DEVICE_TOKEN;

    /**
     * Wraps a request's data in the envelope with the user's phone.
     */
    public static BaseReqEntity getBaseReqeustEntity(Object data) {
        BaseReqEntity entity = new BaseReqEntity();
        // USER_PHONE is null before sign-in, and the envelope then carries a null phone.
        entity.setPhone(USER_PHONE);
        entity.setData(data);
        return entity;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String phone) {
        // 1, then 3 to 9, then 9 more digits: 11 in all; spaces or a leading +86 fail.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * An ID card number: 15 digits, or 17 digits and a digit or X.
     */
    public static boolean isIDNumber(String id) {
        // 15 digits, or 18 characters whose last may be X in either case.
        return id != null && id.matches("^(\\d{15}|\\d{17}[\\dXx])$");
    }

    /**
     * A password made of letters and digits only, with at least one of each.
     */
    public static boolean passCheck(String pass) {
        // abc123 passes; abcdef, 123456, abc_12 and the empty string fail.
        return pass != null && pass.matches("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]+$");
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The app's version name, such as "1.0.5".
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty when the package is not found.
            return "";
        }
    }

    /**
     * Hides the soft keyboard of the newest activity.
     */
    public static void hideKey() {
        Activity activity = AppManager.getAppManager().currentActivity();
        // With no open activity, or no focused view below, the keyboard is left as it is.
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the soft keyboard is open over the activity.
     */
    public static boolean isSoftInputShow(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return view != null && imm != null && imm.isActive() && activity.getWindow().getCurrentFocus() != null;
    }

    /**
     * Deletes the head pictures that the camera and the crop left on external storage.
     */
    public static void deleteHeadImage() {
        for (String name : new String[]{"head_img.jpeg", "head_img_crop.jpeg"}) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            // The result of delete is not checked; a file that cannot be removed stays.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The bitmap as a JPEG in Base64 text.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100; NO_WRAP keeps the text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
