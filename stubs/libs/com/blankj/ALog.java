/*
 * Stand-in for ALog (library Blankj ALog 1.x): error logging handed on to android.util.Log. The
 * tag defaults to the calling class's simple name; several contents are joined by spaces.
 */
package com.blankj;

import android.util.Log;

public final class ALog {

    private ALog() {
    }

    public static void e(Object contents) {
        String caller = new Throwable().getStackTrace()[1].getClassName();
        Log.e(caller.substring(caller.lastIndexOf('.') + 1), String.valueOf(contents));
    }

    public static void e(String tag, Object... contents) {
        StringBuilder message = new StringBuilder();
        for (Object content : contents) {
            message.append(message.length() == 0 ? "" : " ").append(content);
        }
        Log.e(tag, message.toString());
    }
}
