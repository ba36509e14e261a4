/*
 * Robolectric tests that start the launcher activity, answer its storage permission request with a
 * grant or a denial, and check where it goes next. answer() builds the launcher from the package's
 * launch intent, answers the request and returns the intent the launcher moves on to. One test
 * starts MainActivity from that intent and reads its tab labels; the other checks only the
 * intent's target and tab index.
 */
package com.dalmetra.heyun;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmetra.comm.base.PermissionHost;
import com.dalmetra.heyun.ui.activitys.LaunchActivity;
import com.dalmetra.heyun.ui.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher asks for storage, and either answer enters MainActivity with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Called before every test; these tests do not use the value it returns.
        Host.server();
    }

    private Intent answer(int result) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalmetra.heyun");
        // Makes sure the manifest names LaunchActivity as the launcher entry, so the test starts
        // from the same entry the home screen uses.
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        assertEquals(PermissionHost.PERMISSION_READ_WRITE.length, Host.answer(activity, result).length);
        return Host.next(activity);
    }

    @Test
    public void grantedEntersMainWithFourTabs() throws Exception {
        // MainActivity is built from the intent the launcher produced after the grant, not from
        // one made by the test.
        MainActivity main = Host.start(answer(PackageManager.PERMISSION_GRANTED));
        ViewGroup tabs = Host.tabs(main);
        String[] titles = {"竞拍", "资产", "任务", "我的"};
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Each tab is a ViewGroup whose second child (index 1) is the label TextView, and the
            // labels must come in this order.
            assertEquals(titles[i], ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void deniedAlsoEntersMain() throws Exception {
        Intent next = answer(PackageManager.PERMISSION_DENIED);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A denial still opens MainActivity on tab 0; -1 is only the default, so a missing "index"
        // extra fails the check.
        assertEquals(0, next.getIntExtra("index", -1));
    }
}
