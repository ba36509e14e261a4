package com.dalmetra.heyun;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.dalmetra.heyun.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric the way a device does. It starts the stand-in server and
 * points the app at it, launches the activity the manifest names as launcher, grants the permission
 * it asks for, follows the activities it starts until MainActivity shows, and writes a PNG of each
 * screen under target/screens. Not part of the default test run:
 * mvn -B test -Dtest=AppStart (-Dstandin.port=8080 for a fixed port).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + Host.server().base());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Host.start(intent);
        for (int i = 0; activity != null && i < 5; i++) {
            System.out.println("screen: " + Host.png(activity, i + "-" + activity.getClass().getSimpleName()));
            if (activity instanceof MainActivity) return;
            Host.answer(activity, PackageManager.PERMISSION_GRANTED);
            Host.idle();
            Intent next = Host.next(activity);
            activity = next == null ? null : Host.start(next);
        }
        throw new AssertionError("MainActivity was not reached");
    }
}
