/*
 * Covers MainActivity as a shell: the first-run agreement dialog, the update prompt and its
 * download, the H5 tabs and how they reload, tab selection through Skip.toMain, and double back to
 * exit. main() builds the activity the way the launch screen opens it and idles, and agreed() sets
 * FIRST so the agreement dialog is skipped. Update tests steer the server with the static
 * ApiServer.version, versionDesc and publicBase; tearDown resets publicBase, the one that would
 * point later downloads at a dead port. Web tab tests read URLs and reload counts from
 * Robolectric's WebView shadow.
 */
package com.dalmetra.heyun;

import static com.dalmetra.heyun.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.comm.GlobalManager;
import com.dalmetra.comm.comm.HostConstant;
import com.dalmetra.comm.util.EventBusUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.event.LoginRefreshEvent;
import com.dalmetra.heyun.ui.activitys.MainActivity;
import com.dalmetra.heyun.ui.activitys.WebViewActivity;
import com.dalmetra.heyun.ui.dialogs.AgreementDialog;
import com.dalmetra.heyun.ui.dialogs.UpdateDialog;
import com.dalmetra.heyun.ui.fragments.WebFragment;
import com.dalmetra.standin.ApiServer;
import com.dalmetra.standin.AuctionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/** J2 agreement, J3 update, J5 the H5 tabs, J6 tab switch and the double back press: MainActivity's shell. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Starts the server each test needs for the version check and the H5 session.
     */
    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @After
    public void tearDown() {
        // publicBase is static and updateRules points it at a closed port; clearing it keeps later
        // downloads working.
        ApiServer.publicBase = null;
    }

    /** MainActivity as LaunchActivity opens it (Skip.toMain(this, 0)). */
    private static ActivityController<MainActivity> main() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 0);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Host.idle();
        return c;
    }

    private static void agreed() {
        // FIRST true means the agreement was accepted; main() then shows no agreement dialog.
        SpUtils.putBoolean(SPKeyConfig.FIRST, true);
    }

    @Test
    public void agreementLinksAndAgree() throws Exception {
        MainActivity main = main().get();
        // FIRST is unset in a fresh test, so the agreement dialog is the latest dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AgreementDialog && d.isShowing());
        Spanned msg = (Spanned) ((TextView) d.findViewById(R.id.msg)).getText();
        ClickableSpan[] links = msg.getSpans(0, msg.length(), ClickableSpan.class);
        // getSpans does not promise text order, so the spans are sorted by start to line up with
        // want.
        Arrays.sort(links, Comparator.comparingInt(msg::getSpanStart));
        String[][] want = {{"《用户服务协议》", "http://h.app.example/#/register", "爽拍用户协议"},
                {"《隐私政策》", "http://h.app.example/#/privacy", "爽拍隐私条款"}};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(want[i][0], msg.subSequence(msg.getSpanStart(links[i]), msg.getSpanEnd(links[i])).toString());
            // Each link opens WebViewActivity with that document's url and title.
            links[i].onClick(d.findViewById(R.id.msg));
            Intent web = Host.next(main);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(want[i][1], web.getStringExtra("url"));
            assertEquals(want[i][2], web.getStringExtra("title"));
        }
        d.findViewById(R.id.submit).performClick();
        Host.idle();
        assertFalse(d.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(SpUtils.getBoolean(SPKeyConfig.FIRST, false));
        main().get();
        // A second main() shows no new dialog once FIRST is set, so the latest dialog is still d.
        assertTrue(ShadowDialog.getLatestDialog() == d);
    }

    @Test
    public void agreementDeclineClosesTheApp() throws Exception {
        MainActivity main = main().get();
        Dialog d = ShadowDialog.getLatestDialog();
        // Declining finishes main and leaves FIRST unset, so the agreement asks again next launch.
        d.findViewById(R.id.clear).performClick();
        Host.idle();
        assertTrue(main.isFinishing());
        assertFalse(SpUtils.getBoolean(SPKeyConfig.FIRST, false));
    }

    private static UpdateDialog updatePrompt() {
        agreed();
        // Setting the server's version to "2" makes the app's version check show the update
        // prompt.
        ApiServer.version = "2";
        main();
        UpdateDialog u = Host.await(() -> Host.dialog(UpdateDialog.class));
        assertTrue(u.isShowing());
        // The prompt cannot be cancelled or dismissed: cancel is gone and it is not cancelable.
        assertFalse(shadowOf(u).isCancelable());
        assertEquals(View.GONE, u.findViewById(R.id.update_cancle).getVisibility());
        assertEquals("当前有版本更新,点击下载更新", text(u, R.id.update_content));
        return u;
    }

    @Test
    public void updateDownloadsWithProgressAndDeletesTheUnsignedApk() throws Exception {
        UpdateDialog u = updatePrompt();
        // With the default version description, VERSION_SW is stored false; a CLOSE description
        // turns it on (see updateRules).
        assertFalse(SpUtils.getBoolean(SPKeyConfig.VERSION_SW, true));
        u.findViewById(R.id.update_sure).performClick();
        // The download button hides once tapped, so a second tap cannot start another download.
        assertEquals(View.INVISIBLE, u.findViewById(R.id.update_sure).getVisibility());
        Host.until(() -> !u.isShowing());
        assertEquals("100%", text(u, R.id.progress_index));
        // The download reaches 100%, but the APK is not signed like the app and is deleted.
        assertFalse(new File(HostConstant.FILE_APK).exists());
    }

    @Test
    public void updateKeepsAndInstallsAnApkSignedLikeTheApp() throws Exception {
        // one process has one external files dir: FILE_APK was fixed by the first test that loaded HostConstant
        String dir = new File(HostConstant.FILE_APK).getParent();
        // Points Robolectric's external storage root at the part of dir before /Android/data/, so
        // getExternalFilesDir lands on FILE_APK's folder, as the next line checks.
        ReflectionHelpers.setStaticField(ShadowEnvironment.class, "EXTERNAL_FILES_DIR", Paths.get(dir.substring(0, dir.indexOf("/Android/data/"))));
        assertEquals(dir, RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath());
        // FileProvider caches its path strategy per authority; clearing sCache makes it read the
        // new folder, and clearing again at the end keeps this test's folder out of later tests.
        Map<?, ?> cache = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
        cache.clear();
        UpdateDialog u = updatePrompt();
        // The installed app and the archive at FILE_APK get the same signature, so the downloaded
        // file is kept and an install Intent follows.
        Signature key = new Signature("0a0b0c");
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dalmetra.heyun");
        installed.signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.dalmetra.heyun";
        archive.signatures = new Signature[]{key};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(HostConstant.FILE_APK, archive);
        u.findViewById(R.id.update_sure).performClick();
        Intent install = Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("100%", text(u, R.id.progress_index));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is kept for the installer rather than deleted.
        assertTrue(new File(HostConstant.FILE_APK).length() > 0);
        cache.clear();
    }

    @Test
    public void updateRules() throws Exception {
        // the same version: no prompt; desc CLOSE switches review mode on
        agreed();
        // CLOSE turns VERSION_SW on, and the version is unchanged, so no update prompt shows.
        ApiServer.versionDesc = "CLOSE";
        main();
        Host.until(() -> SpUtils.getBoolean(SPKeyConfig.VERSION_SW, false));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // a download that fails closes the prompt and leaves no file
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            ApiServer.publicBase = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // updatePrompt sets version "2" again, so the prompt shows and its download then fails.
        UpdateDialog u = updatePrompt();
        u.findViewById(R.id.update_sure).performClick();
        Host.until(() -> !u.isShowing());
        assertFalse("100%".equals(text(u, R.id.progress_index)));
        assertFalse(new File(HostConstant.FILE_APK).exists());
    }

    private static WebView web(Fragment f) {
        return f.getView().findViewById(R.id.webView);
    }

    private static WebFragment tab(MainActivity main, String title) {
        // Tabs are told apart by the "title" argument each WebFragment carries.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof WebFragment && title.equals(f.getArguments().getString("title"))) return (WebFragment) f;
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void webTabsLoadWithTheSessionAndReload() throws Exception {
        agreed();
        Host.login();
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        // Indexed by tab position; position 1 is no web tab, so it is null and skipped below.
        WebFragment[] tabs = {tab(main, "竞拍"), null, tab(main, "任务"), tab(main, "我的")};
        String[] path = {"", null, "task", "me"};
        for (int i : new int[]{0, 2, 3}) {
            // Each H5 tab loads its path with the session's userId and token as query parameters,
            // e.g. #/task?userId=8269&token=....
            assertEquals("http://h.auction.example/#/" + path[i] + "?userId=8269&token=" + AuctionState.TEST_TOKEN,
                    shadowOf(web(tabs[i])).getLastLoadedUrl());
        }
        TextView title = tabs[0].getView().findViewById(R.id.title);
        assertEquals("竞拍", title.getText().toString());
        // A page title received by the WebView replaces the tab's title text.
        shadowOf(web(tabs[0])).getWebChromeClient().onReceivedTitle(web(tabs[0]), "今日拍品");
        assertEquals("今日拍品", title.getText().toString());
        // a link to another site opens in the browser, away from the bridge; a page of the tab's host loads in place
        WebView auction = web(tabs[0]);
        // shouldOverrideUrlLoading returns true for another host and opens the link in a browser
        // activity; a URL on the tab's host loads in the same WebView.
        assertTrue(shadowOf(auction).getWebViewClient().shouldOverrideUrlLoading(auction, "https://other.example/x"));
        assertEquals("https://other.example/x", Host.next(main).getDataString());
        shadowOf(auction).getWebViewClient().shouldOverrideUrlLoading(auction, "http://h.auction.example/#/notice");
        assertEquals("http://h.auction.example/#/notice", shadowOf(auction).getLastLoadedUrl());

        // switching to 任务 the first time reloads it
        int task = shadowOf(web(tabs[2])).getReloadInvocations();
        Host.tab(main, 2);
        assertEquals(task + 1, shadowOf(web(tabs[2])).getReloadInvocations());

        // coming back to the app (onStart with a token) posts Refresh(0): every H5 tab reloads
        int home = shadowOf(web(tabs[0])).getReloadInvocations();
        // Takes main through stop and restart; onStart with a token should reload the home tab
        // once.
        c.pause().stop().restart().resume();
        Host.idle();
        assertEquals(home + 1, shadowOf(web(tabs[0])).getReloadInvocations());

        // a new login reloads with the new user and token
        GlobalManager.getInstance().setToken("tk-9001");
        GlobalManager.getInstance().setUserId("9001");
        // The event with true reloads the tabs using the user id and token now in GlobalManager.
        EventBusUtil.post(new LoginRefreshEvent(true));
        Host.idle();
        assertEquals("http://h.auction.example/#/me?userId=9001&token=tk-9001", shadowOf(web(tabs[3])).getLastLoadedUrl());
    }

    @Test
    public void webTabsWithoutSession() throws Exception {
        agreed();
        ActivityController<MainActivity> c = main();
        WebFragment home = tab(c.get(), "竞拍");
        // Without a session, userId and token are empty in the URL.
        assertEquals("http://h.auction.example/#/?userId=&token=", shadowOf(web(home)).getLastLoadedUrl());
        int reloads = shadowOf(web(home)).getReloadInvocations();
        c.pause().stop().restart().resume();
        Host.idle();
        // Without a token, coming back to the app does not reload.
        assertEquals(reloads, shadowOf(web(home)).getReloadInvocations());
    }

    @Test
    public void toMainSelectsTheTabAndBackTwiceLeaves() throws Exception {
        agreed();
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        ViewPager pager = main.findViewById(android.R.id.tabcontent);
        ViewGroup tabs = Host.tabs(main);
        // Opens WebViewActivity from main; Skip.toMain(web, 2) then builds the Intent that
        // newIntent hands to the existing main.
        Skip.toWebPath("http://h.auction.example/#/rule", "规则");
        WebViewActivity web = Host.start(Host.next(main));
        Skip.toMain(web, 2);
        c.newIntent(Host.next(web));
        Host.idle();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab's label (child 1 of each tab) takes app_color; the other tabs do not.
        int selected = main.getResources().getColor(R.color.app_color);
        assertEquals(selected, ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getCurrentTextColor());

        // The first back press only shows the toast; a second one finishes main and
        // WebViewActivity with it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.toast("再按一次退出程序");
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        assertTrue(main.isFinishing());
        assertTrue(web.isFinishing());
    }
}
