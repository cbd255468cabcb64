package com.qualerel.cn.net;

import android.os.Handler;
import android.os.Looper;

import com.qualerel.cn.BuildConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients: one for the main API and one for the lock server. Each request's
 * "url_name" header picks the server ("wxFFPay" the pay server), and the token goes on every
 * request once set. The base URLs come from the system properties qualerel.baseUrl,
 * qualerel.lockBaseUrl and qualerel.wxffBaseUrl, defaulting to BuildConfig.
 */
public class OkHttpClientUtils {
    private static OkHttpClientUtils instance;
    private static OkHttpClientUtils lockInstance;

    private final IHttpRequestService requestClient;
    private String token;

    private OkHttpClientUtils(String baseUrl) {
        // 15 seconds to connect and 15 for each read; a slower server fails the call.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(this::intercept)
                .build();
        requestClient = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // the callbacks touch the screens, so they run on the main thread
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IHttpRequestService.class);
    }

    /**
     * The main API's client.
     */
    public static synchronized OkHttpClientUtils getInstance() {
        if (instance == null) {
            // The property is read once, when the client is first built; later changes have no
            // effect.
            instance = new OkHttpClientUtils(System.getProperty("qualerel.baseUrl", BuildConfig.BASE_URL));
        }
        return instance;
    }

    /**
     * The lock server's client when lock is true, else the main API's.
     */
    public static synchronized OkHttpClientUtils getInstance(boolean lock) {
        // Lock false gives the same main client as getInstance().
        if (!lock) {
            return getInstance();
        }
        if (lockInstance == null) {
            lockInstance = new OkHttpClientUtils(System.getProperty("qualerel.lockBaseUrl", BuildConfig.BASE_URL_BLOCK));
        }
        return lockInstance;
    }

    public IHttpRequestService getRequestClient() {
        return requestClient;
    }

    /**
     * Each client keeps its own token: setting it on the main client leaves the lock client's
     * unchanged.
     */
    public void setToken(String token) {
        this.token = token;
    }

    private Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // url_name only picks the server and is never sent.
        Request.Builder builder = request.newBuilder().removeHeader("url_name");
        // Read from the original request, since the builder has already dropped the header.
        if ("wxFFPay".equals(request.header("url_name"))) {
            // The whole URL is replaced, path and query too; a malformed property throws
            // IllegalArgumentException.
            builder.url(HttpUrl.get(System.getProperty("qualerel.wxffBaseUrl", BuildConfig.WXFF_BASE_URL)));
        }
        // Before setToken, requests go out without a token header.
        if (token != null) {
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }
}
