package com.dalmetra.comm.base;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The Application. Static context and screen size are set here before any activity runs.
 */
public class GlobalContext extends Application {

    public static Context mContext;
    /**
     * 屏幕宽高(px)
     */
    public static int sw;
    public static int sh;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        sw = dm.widthPixels;
        sh = dm.heightPixels;
    }
}
