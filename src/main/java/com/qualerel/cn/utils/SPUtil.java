package com.qualerel.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (the session's token and phone) in one SharedPreferences file.
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE: only this app can read the file.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves a String, Integer, Boolean, Float or Long under its own type; anything else as text.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its text, and null as the text "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes in the background; a get right after already sees the new value.
        editor.apply();
    }

    /**
     * Reads the value saved under key, with the type of the default, which it returns when
     * nothing is saved.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = preferences(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default is taken as a String; a key saved under another type throws
        // ClassCastException here.
        return sp.getString(key, (String) defaultObject);
    }

    public static void clear(Context context) {
        // Removes every saved setting, the token and phone included.
        preferences(context).edit().clear().apply();
    }
}
