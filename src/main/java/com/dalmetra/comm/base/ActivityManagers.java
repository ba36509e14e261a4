package com.dalmetra.comm.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of live activities, fed by BaseActivity. The top is the current one.
 */
public class ActivityManagers {

    private static ActivityManagers instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManagers getInstance() {
        if (instance == null) {
            instance = new ActivityManagers();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前Activity，栈为空时返回null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes every tracked activity without killing the process, so the caller may still start
     * new ones.
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
