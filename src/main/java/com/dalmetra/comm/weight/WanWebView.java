/*
 * A WebView whose constructors all pass the given context through getFixedContext before reaching
 * the WebView super constructor, so on API 21 and 22 the view is built on a configuration context
 * instead of the caller's context.
 */
package com.dalmetra.comm.weight;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WanWebView extends WebView {

    public WanWebView(Context context) {
        // getFixedContext is static because the super call must come first, before any instance
        // method could run.
        super(getFixedContext(context));
    }

    public WanWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public WanWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public WanWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public WanWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    // On API 21-22 the WebView gets a fresh configuration context
    public static Context getFixedContext(Context context) {
        // LOLLIPOP is 21 and M is 23, so SDK 21 and 22 get the new context while e.g. 19 or 23
        // return the caller's context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return context.createConfigurationContext(new Configuration());
        return context;
    }
}
