package com.qualerel.cn.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities, so that the app can close the newest one or all of them.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Removed first, so an activity added again moves to the top instead of appearing twice.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * The newest activity that is still open, or null.
     */
    public Activity currentActivity() {
        // Finishing activities are dropped from the top, so a closing screen is never returned.
        while (!activityStack.isEmpty() && activityStack.lastElement().isFinishing()) {
            activityStack.pop();
        }
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes the newest activity.
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            // Pops the top one even if it is already finishing.
            activityStack.pop().finish();
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
