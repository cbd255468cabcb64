/*
 * Stand-in for PushAgent (library Umeng push), a plain stand-in for the push service: register
 * gives this install's device token, made up on the first call and kept in SharedPreferences;
 * the aliases, one per alias type, are kept in memory.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<>();

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent for the application; a new application (a new test) gets a new one. */
    public static synchronized PushAgent getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new PushAgent(application);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String deviceToken = preferences.getString("device_token", null);
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", deviceToken).apply();
        }
        // Here the callback runs at once on the caller's thread; the real Umeng agent calls back
        // later, from another thread.
        callback.onSuccess(deviceToken);
    }

    /** Binds the alias to this device, in place of any alias of the same type. */
    public void setAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasType)) {
            callback.onMessage(false, "alias or alias type is empty");
            return;
        }
        aliases.put(aliasType, alias);
        callback.onMessage(true, "alias set");
    }

    /** Unbinds the alias; it fails for an alias that is not bound. */
    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        if (alias == null || !alias.equals(aliases.get(aliasType))) {
            callback.onMessage(false, "alias not set");
            return;
        }
        aliases.remove(aliasType);
        callback.onMessage(true, "alias deleted");
    }
}
