package com.qualerel.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.GetOrderInfoReqEntity;
import com.qualerel.cn.entity.SendSMSReqEntity;
import com.qualerel.cn.entity.SetPayPasswordReqEntity;
import com.qualerel.cn.entity.UserInfoEntity;
import com.qualerel.cn.entity.UserLoginReqEntity;
import com.qualerel.cn.entity.UserLoginRespEntity;
import com.qualerel.cn.net.IHttpRequestService;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.utils.SPUtil;
import com.qualerel.stubs.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start share: the stand-in server, one per JVM, with the app's settings
 * pointed at it; waiting on the main looper; a session; the texts a screen shows.
 */
public final class AppTestSupport {
    /**
     * Created once and shared by every test in the JVM.
     */
    private static StandInServer server;

    private AppTestSupport() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Settings are applied only once, right after the start.
            server.applySettings();
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after the timeout.
     */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // Waits at most ten real seconds. The condition is checked after each idle, so results
        // already posted count.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The short sleep lets network threads post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs the phone in through the app's own API and saves the session as LoginActivity does.
     */
    public static String signIn(String phone) throws IOException {
        server();
        // The phone is set before the code is requested and the login is made.
        CommUtils.USER_PHONE = phone;
        IHttpRequestService api = OkHttpClientUtils.getInstance().getRequestClient();
        SendSMSReqEntity sms = new SendSMSReqEntity();
        sms.setBusinessType("00");
        api.sendSMS(CommUtils.getBaseReqeustEntity(sms)).execute();
        UserLoginReqEntity login = new UserLoginReqEntity();
        // The server hands back the code it issued, so no message is read.
        login.setVerifyCode(server.lastSmsCode(phone));
        BaseRespEntity<UserLoginRespEntity> response = (BaseRespEntity<UserLoginRespEntity>) api.login(CommUtils.getBaseReqeustEntity(login)).execute().body();
        String token = response.getData().getToken();
        OkHttpClientUtils.getInstance().setToken(token);
        // Saved under the same keys a later app start reads.
        SPUtil.put(BaseApplication.getInstance(), "user_token", token);
        SPUtil.put(BaseApplication.getInstance(), "user_phone", phone);
        return token;
    }

    private static int phones;

    /**
     * A phone number no test has used yet in this run, so each test starts as a new user.
     */
    public static synchronized String newPhone() {
        // The first call gives 13700000001. Numbers restart in each JVM along with the server, and
        // from 10000 the number grows a digit.
        phones++;
        return String.format("1370000%04d", phones);
    }

    /**
     * Forgets the app's session state that outlives a test: the signed-in user, the token and the
     * open screens; Glide (a load whose result an ended test's looper dropped stays pending, and
     * later loads of the same picture wait on it); and ButterKnife's static debounce flag, which
     * waits on such a dropped post too.
     */
    public static void resetSession() {
        server(); // first, so the client below is never made for BuildConfig's addresses
        CommUtils.USER_PHONE = null;
        CommUtils.USER_INFO = null;
        OkHttpClientUtils.getInstance().setToken(null);
        // Every open screen is finished so the next test starts with none.
        AppManager.getAppManager().finishAllActivity();
        Glide.tearDown();
        try {
            // The private static field is set by reflection. If it is missing, this throws
            // IllegalStateException.
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            // True lets the next click through.
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the activity that the given one started last, as the system would.
     */
    public static Activity next(Activity from) {
        // This consumes the intent, so a second call looks further back.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            // Built with the intent so its extras arrive. Setup runs create, start and resume.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A recharge of the signed-in user (whose details are set), made through the app's API and
     * then marked paid at the server.
     */
    public static void paidRecharge(int fen) throws IOException {
        GetOrderInfoReqEntity order = new GetOrderInfoReqEntity();
        order.setAmount(fen);
        order.setChannelId("0");
        OkHttpClientUtils.getInstance().getRequestClient().rechargeOrder(CommUtils.getBaseReqeustEntity(order)).execute();
        // Marks the newest order of USER_PHONE paid, so a user must be signed in.
        server.markOrderPaid(server.lastOrderId(CommUtils.USER_PHONE));
    }

    /**
     * Pulls the view down with a finger, as a user refreshes a list.
     */
    public static void pullDown(View view) {
        long time = SystemClock.uptimeMillis();
        // The finger goes down at y 100 and moves to 700 in 30-pixel steps. Each event is timed y
        // ms after the down, and the up comes at 800 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 130; y <= 700; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 800, MotionEvent.ACTION_UP, 100, 700, 0));
        // Idling runs what the release posted, such as the refresh callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the view up with a finger, as a user loads more at the end of a list.
     */
    public static void pullUp(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 700, 0));
        for (int y = 670; y >= 100; y -= 30) {
            // This mirrors pullDown: moves from 670 to 100, timed 30 to 600 ms after the down.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 700 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 800, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in a new user through the app's API with name and address filled in, pay password
     * 123456, and a balance of the given fen from a recharge order the test marks paid.
     */
    public static String customer(int fen) throws IOException {
        String phone = newPhone();
        signIn(phone);
        IHttpRequestService api = OkHttpClientUtils.getInstance().getRequestClient();
        UserInfoEntity info = new UserInfoEntity();
        info.setUserName("赵六");
        info.setAddress("阳光小区2号楼");
        api.updateUserInfo(CommUtils.getBaseReqeustEntity(info)).execute();
        SetPayPasswordReqEntity pass = new SetPayPasswordReqEntity();
        // The server is given the MD5 hash, not the digits.
        pass.setTradePassword(MD5Utils.getMD5String("123456"));
        api.payPassword(CommUtils.getBaseReqeustEntity(pass)).execute();
        // Zero or less skips the recharge and leaves no balance.
        if (fen > 0) {
            paidRecharge(fen);
        }
        return phone;
    }

    /**
     * Hands the result of a finished activity to the one that started it for a result, as the
     * system does.
     */
    public static void returnResult(Activity finished, Activity to) {
        // The finished activity's intent must be the one "to" started for a result. That is how
        // its request code is found.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the view as a user does, a frame after the last tap (ButterKnife drops a second click
     * within one frame), and runs what the tap posted.
     */
    public static void tap(View view) {
        // Idling first runs the post that re-enables clicks after the previous tap.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Row i of the list, laid out as on a screen.
     */
    public static View row(RecyclerView list, int i) {
        // 1080 px wide and at most 4000 px tall. Only rows laid out within that height have a view
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * The newest shown dialog of the class, or null.
     */
    public static <T extends Dialog> T shownDialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog, skipping dismissed ones.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /**
     * The texts of the shown TextViews (buttons and fields included) under the view, one a line.
     */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible or gone views hide their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field shows its hint instead.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            // The hint may be null.
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
