/*
 * Runs a loopback HttpServer for each test, points a fresh Retrofit client at it and records which
 * IRequestCallback method fires for each kind of answer. outcome drives the main looper until a
 * callback has written its result or an activity start is pending, so the tests can check both the
 * reported message and the started screen.
 */
package com.qualerel.cn.net;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.entity.NewClientEntity;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.view.activity.UserInfoActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * How IRequestCallback sorts answers and transport failures, against a throwaway server whose
 * first path segment picks the answer: status 8, status 1, HTTP 404 or 500, an empty body.
 */
@RunWith(RobolectricTestRunner.class)
public class IRequestCallbackTest {

    private HttpServer http;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port on loopback; url reads it back.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            // The path starts with "/", so element 1 of the split is the first segment, e.g.
            // "status8" from "/status8/...".
            String kind = ex.getRequestURI().getPath().split("/")[1];
            String body = kind.equals("status8") ? "{\"status\":8,\"message\":\"请先完善用户信息\"}"
                    : kind.equals("status1") ? "{\"status\":1,\"message\":\"账户余额不足\"}" : "";
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // "http404" sends status 404 and "http500" sends 500; every other kind gets 200, and
            // -1 tells the server there is no body, as for "empty".
            ex.sendResponseHeaders(kind.startsWith("http") ? Integer.parseInt(kind.substring(4)) : 200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
    }

    @After
    public void stop() {
        http.stop(0);
    }

    @Test
    public void status8OpensUserInfoAndNothingElse() {
        // A status 8 answer calls none of the three callbacks, so outcome stops on the started
        // activity and returns null.
        assertNull(outcome(url("status8")));
        Intent started = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
        // The mask checks only that NEW_TASK is set, which an activity started from the
        // application context needs.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void failuresCarryTheCodesMessages() throws IOException {
        assertEquals("failure 账户余额不足", outcome(url("status1")));
        // Only the 404 message carries the code; 500 gets the plain text.
        assertEquals("failure 请求失败,404.", outcome(url("http404")));
        assertEquals("failure 请求失败", outcome(url("http500")));
        // an empty body can't be parsed: onFailure with the parser's own words
        assertEquals("failure End of input at line 1 column 1 path $", outcome(url("empty")));
        int closed;
        // Binding port 0 finds a free port and the try closes the socket again, so a connect there
        // is refused and reaches onNetError.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        assertEquals("net 服务器连接失败", outcome("http://127.0.0.1:" + closed + "/"));
    }

    private String url(String kind) {
        // Retrofit needs a base URL ending in "/", and the kind stays as the first path segment.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + kind + "/";
    }

    /**
     * Asks for the client version as MainActivity does; "success", "failure msg", "net msg", or
     * null once an activity was started instead.
     */
    private static String outcome(String baseUrl) {
        // A one-element array, so the callbacks, which run later, can hand back their result.
        String[] seen = new String[1];
        // Callbacks are posted to the main looper, which only runs while idleUntil drives it.
        new Retrofit.Builder().baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(IHttpRequestService.class)
                .getClientVersion(CommUtils.getBaseReqeustEntity(null))
                .enqueue(new IRequestCallback<NewClientEntity>() {
                    @Override
                    public void onSuccess(Object data) {
                        seen[0] = "success";
                    }

                    @Override
                    public void onFailure(String msg) {
                        seen[0] = "failure " + msg;
                    }

                    @Override
                    public void onNetError(String msg) {
                        seen[0] = "net " + msg;
                    }
                });
        // Stops once a callback has written a value or an activity start is pending; otherwise
        // idleUntil fails after about ten seconds.
        idleUntil(baseUrl, () -> seen[0] != null || shadowOf(BaseApplication.getInstance()).peekNextStartedActivity() != null);
        return seen[0];
    }
}
