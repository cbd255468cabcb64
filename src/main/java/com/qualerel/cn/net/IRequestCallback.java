/*
 * Adapts Retrofit callbacks for BaseRespEntity replies into three abstract outcomes, success,
 * failure and network error. It turns exceptions, HTTP codes and body status codes into a
 * user-facing message. Some status codes start a screen instead of calling any of the three.
 */
package com.qualerel.cn.net;

import android.content.Intent;

import com.qualerel.cn.base.BaseApplication;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.utils.SPUtil;
import com.qualerel.cn.view.activity.LoginActivity;
import com.qualerel.cn.view.activity.UserInfoActivity;

import java.io.EOFException;
import java.net.ConnectException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class IRequestCallback<T> implements Callback<BaseRespEntity<T>> {

    @Override
    public void onFailure(Call<BaseRespEntity<T>> call, Throwable t) {
        String msg;
        // Only a refused connection or a message that equals exactly "timeout" reaches onNetError;
        // every other throwable goes to onFailure.
        if (t.getCause() instanceof ConnectException) {
            msg = "服务器连接失败";
        } else if (t.getMessage() != null && t.getMessage().equals("timeout")) {
            msg = "服务器连接超时";
        } else {
            if (t.getCause() instanceof EOFException) {
                msg = "响应报文无法解析";
            } else {
                // A null or empty exception message falls back to a generic failure text.
                msg = t.getMessage() != null && t.getMessage().length() > 0 ? t.getMessage() : "请求失败";
            }
            onFailure(msg);
            return;
        }
        onNetError(msg);
    }

    @Override
    public void onResponse(Call<BaseRespEntity<T>> call, Response<BaseRespEntity<T>> response) {
        String msg;
        if (response.raw().code() == 200) {
            if (response.body().getStatus() == 4) {
                // Status 4 clears stored preferences and starts the login screen in a new task,
                // and no subclass callback runs.
                SPUtil.clear(BaseApplication.getInstance());
                Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                BaseApplication.getInstance().startActivity(intent);
                return;
            } else if (response.body().getStatus() == 0) {
                onSuccess(response.body());
                return;
            } else if (response.body().getStatus() == 8) {
                // Status 8 opens the user info screen, again without calling any subclass
                // callback.
                Intent intent = new Intent(BaseApplication.getInstance(), UserInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                BaseApplication.getInstance().startActivity(intent);
                return;
            } else {
                // String concatenation turns a null message into the text "null" instead of
                // throwing.
                msg = response.body().getMessage() + "";
            }
        } else if (response.raw().code() == 404) {
            msg = "请求失败,404.";
        } else {
            msg = "请求失败";
        }
        onFailure(msg);
    }

    /**
     * The whole BaseRespEntity is passed as an Object, so subclasses cast it themselves to reach
     * the payload.
     */
    public abstract void onSuccess(Object response);

    public abstract void onFailure(String msg);

    public abstract void onNetError(String msg);

}
