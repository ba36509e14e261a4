/*
 * Tests the login prompts, the profile screen, changing the avatar and nickname, and logging out,
 * all starting from MainActivity. The profile opens the way the H5 page on the "我的" tab opens it:
 * mine() finds that tab's WebView bridge and head() calls goPage with page 4, then starts the
 * Intent that call produced. Logged-in tests go through loginAs8269, which also stores the phone
 * the profile shows. Results are checked on the server's user record, in SharedPreferences, and in
 * the Glide request tag on the avatar view.
 */
package com.dalmetra.heyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.comm.GlobalManager;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.heyun.comm.JavaScriptinterface;
import com.dalmetra.heyun.ui.activitys.HeadActivity;
import com.dalmetra.heyun.ui.activitys.LoginActivity;
import com.dalmetra.heyun.ui.activitys.MainActivity;
import com.dalmetra.heyun.ui.dialogs.LoginDialog;
import com.dalmetra.heyun.ui.fragments.WebFragment;
import com.dalmetra.standin.ApiServer;
import com.dalmetra.standin.AuctionState;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

/** J10 login prompts, J11 profile, J12 avatar, J13 nickname, J14 log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The server started for the test; its state holds user 8269's profile.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    private static String name(Class<?> c) {
        return c.getName();
    }

    /**
     * Besides the session, stores the phone that the profile's tel field is expected to show.
     */
    private void loginAs8269() {
        Host.login();
        SpUtils.putString(SPKeyConfig.USER_PHONE, "19900000000");
    }

    private MainActivity main() throws Exception {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The bridge the page on the "我的" tab calls, after the user taps that tab. */
    private JavaScriptinterface mine(MainActivity main) {
        // Tab 3 is "我的"; switching to it first makes its WebFragment the visible one.
        Host.tab(main, 3);
        // Several WebFragments exist at once; only the one whose user-visible hint is set belongs
        // to the selected tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment && f.getUserVisibleHint()) return Host.js(f.getView().findViewById(R.id.webView));
        }
        throw new AssertionError("no page");
    }

    /** The profile, opened the way the page opens it: goPage page 4. */
    private HeadActivity head(MainActivity main) throws Exception {
        // Page 4 is the profile; the call only starts an activity, so the Intent is taken and
        // started here.
        mine(main).goPage("{\"page\":4}");
        Intent next = Host.next(main);
        assertEquals(name(HeadActivity.class), next.getComponent().getClassName());
        return Host.start(next);
    }


    @Test
    public void assetTabAsksToLogIn() throws Exception {
        MainActivity main = main();
        // Logged out, tab 1's earnings button asks to log in instead of opening.
        Host.tab(main, 1);
        main.findViewById(R.id.earnings).performClick();
        Host.idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("当前功能需要登录，是否前往登录?", Host.text(alert, R.id.message));
        // Confirming opens LoginActivity and closes the prompt.
        alert.findViewById(R.id.confirm_btn).performClick();
        Host.idle();
        assertEquals(name(LoginActivity.class), Host.next(main).getComponent().getClassName());
        assertFalse(alert.isShowing());
    }

    @Test
    public void pageToLoginShowsLoginDialog() throws Exception {
        MainActivity main = main();
        JavaScriptinterface bridge = mine(main);
        // toLogin is called through Host.fromBridge, the way the page calls the bridge, and is
        // expected to show a LoginDialog.
        Host.fromBridge(bridge::toLogin);
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
        dialog.findViewById(R.id.submit).performClick();
        Host.idle();
        assertEquals(name(LoginActivity.class), Host.next(main).getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void profileShowsUser() throws Exception {
        loginAs8269();
        HeadActivity head = head(main());
        EditText name = head.findViewById(R.id.name);
        // The name fills only after the profile request returns, so tests wait on it before
        // anything else.
        Host.until(() -> name.getText().length() > 0);
        assertEquals("测试用户", name.getText().toString());
        assertEquals("19900000000", Host.text(head, R.id.tel));
        // The avatar is tappable once the profile has loaded; with an expired token it is not (see
        // emptyNicknameAndExpiredToken).
        assertTrue(head.findViewById(R.id.head).hasOnClickListeners());
        // Glide keeps its request in this view tag, and the tag's text includes model=<url>; with
        // no avatar of their own the user gets the default image under the server base.
        Host.until(() -> String.valueOf(head.findViewById(R.id.head).getTag(R.id.glide_custom_view_target_tag))
                .contains("model=" + server.base() + "img/default-header.png"));
    }

    @Test
    public void avatarPickedUploadedAndSavedWithNickname() throws Exception {
        loginAs8269();
        HeadActivity head = head(main());
        EditText name = head.findViewById(R.id.name);
        Host.until(() -> name.getText().length() > 0);
        head.findViewById(R.id.head).performClick();
        // Granting the permission lets the tap go on and open the picture library's gallery.
        Host.answer(head, PackageManager.PERMISSION_GRANTED);
        Host.idle();
        Intent gallery = Host.next(head);
        assertTrue(gallery.getComponent().getClassName().startsWith("com.luck.picture.lib"));

        File picked = Host.png(head, "picked");
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setCompressed(true);
        media.setCompressPath(picked.getPath());
        // Calls the library's result listener as if the user had picked the file; the compress
        // path is the same file, so what is uploaded matches picked byte for byte.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // An uploaded avatar is served under img/u on the server, so this waits for the upload and
        // the reload.
        Host.until(() -> String.valueOf(head.findViewById(R.id.head).getTag(R.id.glide_custom_view_target_tag))
                .contains("model=" + server.base() + "img/u"));
        String tag = String.valueOf(head.findViewById(R.id.head).getTag(R.id.glide_custom_view_target_tag));
        // The URL lies between "model=" (6 characters) and ", transcodeClass" in the tag text.
        String url = tag.substring(tag.indexOf("model=") + 6, tag.indexOf(", transcodeClass"));
        try (InputStream in = new URL(url).openStream()) {
            // The server must serve back exactly the bytes that were picked.
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }

        name.setText("新昵称");
        // right_text saves both the nickname and the uploaded avatar URL, on the server and in
        // USER_HEAD.
        head.findViewById(R.id.right_text).performClick();
        Host.toast("修改成功");
        AuctionState.User user = server.state.users.get("8269");
        assertEquals("新昵称", user.name);
        assertEquals(url, user.header);
        assertEquals(url, SpUtils.getString(SPKeyConfig.USER_HEAD));
    }

    @Test
    public void emptyNicknameAndExpiredToken() throws Exception {
        loginAs8269();
        HeadActivity head = head(main());
        EditText name = head.findViewById(R.id.name);
        Host.until(() -> name.getText().length() > 0);
        // A name made only of spaces counts as empty: a toast shows and the server keeps the old
        // name.
        name.setText("  ");
        head.findViewById(R.id.right_text).performClick();
        Host.toast("请输入昵称S");
        assertEquals("测试用户", server.state.users.get("8269").name);

        // A token the server no longer knows: the profile stays empty and the avatar cannot be tapped.
        GlobalManager.getInstance().setToken("tk-expired");
        HeadActivity again = Host.start(new Intent(head, HeadActivity.class));
        Host.until(() -> ShadowLog.getLogsForTag("ResultSubscriber").stream().anyMatch(l -> l.msg.contains("Token令牌失效")));
        assertEquals("", ((EditText) again.findViewById(R.id.name)).getText().toString());
        assertFalse(again.findViewById(R.id.head).hasOnClickListeners());
    }

    @Test
    public void logOutFromProfile() throws Exception {
        loginAs8269();
        MainActivity main = main();
        HeadActivity head = head(main);
        // Logging out clears the token and user id, finishes both main and the profile, and starts
        // LoginActivity and then MainActivity, in that order.
        head.findViewById(R.id.submit).performClick();
        Host.idle();
        assertEquals("", SpUtils.getString(SPKeyConfig.USER_TOKEN));
        assertEquals("", SpUtils.getString(SPKeyConfig.USER_ID));
        assertTrue(main.isFinishing() && head.isFinishing());
        assertEquals(name(LoginActivity.class), Host.next(head).getComponent().getClassName());
        assertEquals(name(MainActivity.class), Host.next(head).getComponent().getClassName());
    }

    @Test
    public void pageGoOutLogsOut() throws Exception {
        loginAs8269();
        MainActivity main = main();
        // goOut from the page clears the token but keeps FIRST, so the agreement is not asked
        // again, then finishes main and opens login.
        mine(main).goOut();
        Host.idle();
        assertEquals("", SpUtils.getString(SPKeyConfig.USER_TOKEN));
        assertTrue(SpUtils.getBoolean(SPKeyConfig.FIRST, false));
        assertTrue(main.isFinishing());
        assertEquals(name(LoginActivity.class), Host.next(main).getComponent().getClassName());
    }
}
