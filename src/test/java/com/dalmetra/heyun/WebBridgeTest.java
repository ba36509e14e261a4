/*
 * Robolectric tests of WebViewActivity and the JavaScriptinterface object it gives the loaded
 * page, calling the bridge methods directly rather than from JavaScript. setUp gets an ApiServer
 * from Host.server(), and tests that need a session log in through Host first. Page loads, the
 * WebViewClient and the WebChromeClient are reached through Robolectric's WebView shadow. Payments
 * go through ShadowPayTypeConfig, which only records the Alipay order string; pay() then sends
 * PayTypeConfig's own Handler a result message. Sharing and the QR poster are checked through the
 * dialogs, ShareSDK's last-share accessors, the clipboard and the content resolver shadow.
 */
package com.dalmetra.heyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalmetra.comm.comm.GlobalManager;
import com.dalmetra.comm.weight.UIAlertView;
import com.dalmetra.heyun.comm.JavaScriptinterface;
import com.dalmetra.heyun.comm.PayTypeConfig;
import com.dalmetra.heyun.ui.activitys.AssetDetailsActivity;
import com.dalmetra.heyun.ui.activitys.HeadActivity;
import com.dalmetra.heyun.ui.activitys.HundredAuctionHouseActivity;
import com.dalmetra.heyun.ui.activitys.LoginActivity;
import com.dalmetra.heyun.ui.activitys.MainActivity;
import com.dalmetra.heyun.ui.activitys.OrdinaryAuctionHouseActivity;
import com.dalmetra.heyun.ui.activitys.WebViewActivity;
import com.dalmetra.heyun.ui.dialogs.SaveBitMapDialog;
import com.dalmetra.heyun.ui.dialogs.ShareDialog;
import com.dalmetra.standin.ApiServer;
import com.dalmetra.standin.AuctionState;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/** J27 WebViewActivity and the H5 page's bridge: J28 getUserInfo, J29 goPage, J30 goPay, J31 showShare. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebBridgeTest.ShadowPayTypeConfig.class)
public class WebBridgeTest {
    /**
     * Kept from setUp so tests can change server.state directly, for example by removing user 8269
     * from an auction before paying for it.
     */
    private ApiServer server;

    /** The Alipay SDK stays unpaid: zfbPay only records the order it would hand to PayTask.payV2 (PayTask itself
     *  cannot be instrumented); the test then feeds the app's Handler the result map payV2 would give. */
    @Implements(PayTypeConfig.class)
    public static class ShadowPayTypeConfig {
        /**
         * Static because Robolectric creates the shadow instances itself; setUp sets it back to
         * null so one test's order cannot satisfy another test's assertion.
         */
        static String order;

        @Implementation
        protected void zfbPay(String orderInfo) {
            // Nothing is sent to Alipay, so mHandler gets a result only when pay() posts one.
            order = orderInfo;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        ShadowPayTypeConfig.order = null;
    }

    /** WebViewActivity with the extras Skip.toWebPath gives it. */
    private static WebViewActivity open(String url, String title) throws Exception {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", title));
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.webView);
    }

    /** The bridge the page sees as window.android. */
    private static JavaScriptinterface js(Activity a) {
        return Host.js(web(a));
    }

    @Test
    public void webPageLoadsWithSessionTitleAndBack() throws Exception {
        Host.login();
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                        .putExtra("url", "http://h.auction.example/#/notice?id=3").putExtra("title", "公告")).setup();
        WebViewActivity a = screen.get();
        WebView w = web(a);
        // The session is added to the query after the hash: this URL already has id=3, so userId
        // and token are joined with '&', while the rule page below, with no query, gets '?'.
        assertEquals("http://h.auction.example/#/notice?id=3&userId=8269&token=" + AuctionState.TEST_TOKEN, shadowOf(w).getLastLoadedUrl());
        assertEquals("公告", Host.text(a, R.id.title));
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "页面标题");
        // A title passed in the intent wins, so onReceivedTitle leaves "公告" in the bar.
        assertEquals("公告", Host.text(a, R.id.title));
        // a link that is not http leaves for the app that handles it
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", Host.next(a).getDataString());
        // so does a page of another site, away from the bridge; a page of this host loads here and stays when the user comes back
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://other.example/x"));
        assertEquals("https://other.example/x", Host.next(a).getDataString());
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://h.auction.example/#/notice?id=4");
        // After the stop/restart round trip the last loaded URL must still be the id=4 page, so
        // coming back does not reload the id=3 page the screen was opened with.
        screen.pause().stop().restart().start().resume();
        assertEquals("http://h.auction.example/#/notice?id=4", shadowOf(w).getLastLoadedUrl());
        // back goes back in the page first, then closes the screen
        shadowOf(w).setCanGoBack(true);
        a.findViewById(R.id.goBack).performClick();
        // While the page has history, the click calls WebView.goBack once and keeps the activity;
        // once there is none, the second click finishes it.
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(w).setCanGoBack(false);
        a.findViewById(R.id.goBack).performClick();
        assertTrue(a.isFinishing());
        // opened without a title, the bar shows the page's own title
        WebViewActivity b = open("http://h.auction.example/#/rule", "");
        assertEquals("http://h.auction.example/#/rule?userId=8269&token=" + AuctionState.TEST_TOKEN, shadowOf(web(b)).getLastLoadedUrl());
        shadowOf(web(b)).getWebChromeClient().onReceivedTitle(web(b), "竞拍规则");
        assertEquals("竞拍规则", Host.text(b, R.id.title));
    }

    @Test
    public void getUserInfoAnswersThePage() throws Exception {
        WebViewActivity a = open("http://h.auction.example/#/me", "我的");
        String page = shadowOf(web(a)).getLastLoadedUrl();
        js(a).getUserInfo();
        Host.idle();
        // With no session, getUserInfo must load no javascript: URL, so after Host.idle the last
        // loaded URL is still the page itself.
        assertEquals(page, shadowOf(web(a)).getLastLoadedUrl());   // no session: no answer

        Host.login();
        js(a).getUserInfo();
        // The answer can arrive after getUserInfo returns, so the test waits with Host.until for
        // the javascript:getUserInfo(...) load.
        Host.until(() -> shadowOf(web(a)).getLastLoadedUrl().startsWith("javascript:getUserInfo("));
        String call = shadowOf(web(a)).getLastLoadedUrl();
        assertTrue(call.endsWith(")"));
        // The text between "javascript:getUserInfo(" and the final ")" must parse as JSON whose
        // "data" object holds the fields checked below.
        JsonObject data = JsonParser.parseString(call.substring("javascript:getUserInfo(".length(), call.length() - 1))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("测试用户", data.get("name").getAsString());
        // The amount comes as the string "5000.00", with two places, as ApiServer.money formats
        // it.
        assertEquals("5000.00", data.get("amount").getAsString());
        assertEquals(AuctionState.TEST_TOKEN, data.get("token").getAsString());
        assertEquals("Android", data.get("dev").getAsString());
    }

    @Test
    public void goPageOpensUrlsAndScreens() throws Exception {
        Host.login();
        WebViewActivity a = open("http://h.auction.example/#/", "竞拍");
        js(a).goPage("{\"url\":\"rule?id=1\",\"title\":\"规则\"}");
        Intent i = Host.next(a);
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://h.auction.example/#/rule?id=1", i.getStringExtra("url"));
        assertEquals("规则", i.getStringExtra("title"));
        js(a).goPage("{\"url\":\"rule\"}");
        // With no title field the new screen gets an empty title, which the first test shows makes
        // the bar use the page's own title.
        assertEquals("", Host.next(a).getStringExtra("title"));

        Class<?>[] screens = {MainActivity.class, OrdinaryAuctionHouseActivity.class, HundredAuctionHouseActivity.class,
                AssetDetailsActivity.class, HeadActivity.class, LoginActivity.class};
        // Each data[p] is put inside {"page":p,"data":{...}}; the empty strings give HeadActivity
        // and LoginActivity an empty data object.
        String[] data = {"\"index\":3", "\"auctionId\":\"A100\"", "\"auctionId\":\"A200\"", "\"auctionId\":\"A301\"", "", ""};
        for (int p = 0; p < screens.length; p++) {
            js(a).goPage("{\"page\":" + p + ",\"data\":{" + data[p] + "}}");
            i = Host.next(a);
            assertEquals(screens[p].getName(), i.getComponent().getClassName());
            if (p == 0) assertEquals(3, i.getIntExtra("index", -1));
            // Splitting "auctionId":"A100" on the quote character gives ["", "auctionId", ":",
            // "A100"], so index 3 is the id the extra must carry.
            if (p >= 1 && p <= 3) assertEquals(data[p].split("\"")[3], i.getStringExtra("auctionId"));
            // The page sends AssetDetailsActivity only an auctionId, yet its intent must still
            // carry status -1 and an empty assetId.
            if (p == 3) assertEquals(-1, i.getIntExtra("status", 0));
            if (p == 3) assertEquals("", i.getStringExtra("assetId"));
        }
    }

    /** The page's goPay for Alipay, then what payV2 hands the app's Handler. */
    private static void pay(Activity a, String status, String auctionId, int page) throws Exception {
        // payType 3 selects Alipay, and orderNo is the string the shadow's zfbPay should receive
        // unchanged; page 1 leads to OrdinaryAuctionHouseActivity and page 2 to
        // HundredAuctionHouseActivity after a paid result.
        js(a).goPay("{\"payType\":3,\"orderNo\":\"app_id=standin&biz_content=deposit-" + auctionId + "\",\"auctionId\":\""
                + auctionId + "\",\"page\":" + page + "}");
        Message msg = new Message();
        msg.what = 1;
        // Only resultStatus changes between calls (9000, 6001, 4000); the message goes to the
        // mHandler field of the bridge's payConfig object, which is reached by reflection.
        msg.obj = new HashMap<>(Map.of("resultStatus", status, "result", "", "memo", ""));
        ((Handler) ReflectionHelpers.getField(ReflectionHelpers.getField(js(a), "payConfig"), "mHandler")).sendMessage(msg);
    }

    @Test
    public void goPayPaidEntersTheAuctionHouse() throws Exception {
        Host.login();
        // Removing 8269 first means the paid result must register the user again, which the check
        // under the state lock confirms.
        server.state.auctions.get("A100").users.remove("8269");
        WebViewActivity a = open("http://h.auction.example/#/", "竞拍");
        pay(a, "9000", "A100", 1);
        Intent house = Host.started(a);
        assertEquals(OrdinaryAuctionHouseActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("A100", house.getStringExtra("auctionId"));
        // The shadow saw exactly the orderNo the page sent.
        assertEquals("app_id=standin&biz_content=deposit-A100", ShadowPayTypeConfig.order);
        // Locks server.state as ApiServer.api does, because the server's handler threads may still
        // be writing to it.
        synchronized (server.state) {
            assertTrue(server.state.auctions.get("A100").users.contains("8269"));
        }
        Host.toast("支付成功");
        server.state.auctions.get("A200").users.remove("8269");
        pay(a, "9000", "A200", 2);
        assertEquals(HundredAuctionHouseActivity.class.getName(), Host.started(a).getComponent().getClassName());
    }

    @Test
    public void goPayCancelFailAndAStartedAuction() throws Exception {
        Host.login();
        AuctionState.Auction a100 = server.state.auctions.get("A100");
        a100.users.remove("8269");
        WebViewActivity a = open("http://h.auction.example/#/", "竞拍");
        String[][] outcomes = {{"6001", "支付取消"}, {"4000", "支付失败"}};
        for (String[] o : outcomes) {
            pay(a, o[0], "A100", 1);
            Host.toast(o[1]);
            // Cancel and failure each show their toast and start no screen.
            assertNull(Host.next(a));
        }
        // only Alipay (payType 3) reaches the SDK
        ShadowPayTypeConfig.order = null;
        js(a).goPay("{\"payType\":1,\"orderNo\":\"x\",\"auctionId\":\"A100\",\"page\":1}");
        Host.idle();
        assertNull(ShadowPayTypeConfig.order);
        synchronized (server.state) {
            assertFalse(a100.users.contains("8269"));
            // No payment has succeeded yet, so 8269 is still not registered; moving startAt a
            // second into the past makes the next paid entry end in the alert.
            a100.startAt = System.currentTimeMillis() - 1000;   // the auction has started meanwhile
        }
        pay(a, "9000", "A100", 1);
        // The alert appears only after the entry check returns, so the test waits for it with
        // Host.await.
        UIAlertView alert = Host.await(() -> Host.showing(UIAlertView.class));
        assertEquals("当前场次已开始，无法进入，保证金已退还至余额", Host.text(alert, R.id.message));
        alert.findViewById(R.id.cancel_btn).performClick();
        // Closing the alert must open MainActivity on tab 0.
        Intent main = Host.next(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("index", -1));

        // a check that fails for another reason is asked again a second later, three times in all, then its reason shows
        GlobalManager.getInstance().setToken("tk-expired");
        pay(a, "9000", "A100", 1);
        Host.until(() -> {
            // Called on every round of the wait, moving time on by 1000 ms, the delay between
            // retries.
            Houses.pass(1000);
            return "Token令牌失效".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /**
     * The page's "type":1 must become ShareSDK shareType 4, "data" becomes the share text and
     * "icon" the image URL, as the sharing test asserts.
     */
    private static final String SHARE = "{\"title\":\"一起来拍\",\"url\":\"http://h.auction.example/#/invite?code=8269\","
            + "\"data\":\"新人专享\",\"icon\":\"http://img.example/i.png\",\"type\":1}";

    private static ShareDialog share(Activity a) throws Exception {
        JavaScriptinterface bridge = js(a);
        // showShare is run through Host.fromBridge, and Host.idle then runs what it posted before
        // the latest dialog is read.
        Host.fromBridge(() -> bridge.showShare(SHARE));
        Host.idle();
        ShareDialog d = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void shareToWechatMomentsAndCopyTheLink() throws Exception {
        WebViewActivity a = open("http://h.auction.example/#/task", "任务");
        // The view ids are kept as strings in the same table as the platform names and parsed back
        // for the click.
        String[][] targets = {{"Wechat", "" + R.id.share_wechat}, {"WechatMoments", "" + R.id.share_wechat_moments}};
        for (String[] t : targets) {
            ShareDialog d = share(a);
            d.findViewById(Integer.parseInt(t[1])).performClick();
            assertFalse(d.isShowing());
            assertEquals(t[0], ShareSDK.getLastPlatformName());
            Map<String, Object> p = ShareSDK.getLastShareParams().toMap();
            assertEquals("一起来拍", p.get("title"));
            assertEquals("http://h.auction.example/#/invite?code=8269", p.get("url"));
            assertEquals("新人专享", p.get("text"));
            assertEquals("http://img.example/i.png", p.get("imageUrl"));
            assertEquals(4, p.get("shareType"));
            // the stand-in has no WeChat client to share with
            Host.toast("分享失败");
            // Clears the failure toast, so the next platform's toast check does not pass on the
            // previous one.
            ShadowToast.reset();
        }
        ShareDialog d = share(a);
        // The share_sina_weibo button copies the shared url to the clipboard and closes the
        // dialog.
        d.findViewById(R.id.share_sina_weibo).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h.auction.example/#/invite?code=8269", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Host.toast("复制成功");
        assertFalse(d.isShowing());
    }

    @Test
    public void qrPosterIsSavedToTheGallery() throws Exception {
        WebViewActivity a = open("http://h.auction.example/#/task", "任务");
        // without the storage permission nothing opens
        share(a).findViewById(R.id.share_copy).performClick();
        Host.toast("应用缺少读写权限");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the media store numbers its rows: the poster's is the one after this probe; its stream writes a file
        File jpg = new File(a.getCacheDir(), "poster.jpg");
        Uri probe = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // If the probe got row 5, the poster's insert is expected at row 6; only that URI gets an
        // output stream, and it writes poster.jpg in the cache dir.
        Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + (Long.parseLong(probe.getLastPathSegment()) + 1));
        shadowOf(a.getContentResolver()).registerOutputStreamSupplier(row,
                () -> { try { return new FileOutputStream(jpg); } catch (IOException e) { throw new UncheckedIOException(e); } });
        share(a).findViewById(R.id.share_copy).performClick();
        Host.idle();
        SaveBitMapDialog poster = (SaveBitMapDialog) ShadowDialog.getLatestDialog();
        assertTrue(poster.isShowing());
        assertEquals(R.mipmap.save_2, shadowOf(((ImageView) poster.findViewById(R.id.save_bg)).getDrawable()).getCreatedFromResId());
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        // the poster's QR code carries the shared link
        int[] px = new int[600 * 600];
        assertEquals(600, qr.getWidth());
        qr.getPixels(px, 0, 600, 0, 0, 600, 600);
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(600, 600, px)));
        // ZXing decodes the QR code back to text, which must equal the shared url.
        assertEquals("http://h.auction.example/#/invite?code=8269", new MultiFormatReader().decode(bits).getText());
        poster.findViewById(R.id.save).performClick();
        Host.toast("保存成功");
        assertFalse(poster.isShowing());
        // Insert 0 is the probe, so insert 1 is the poster's row, and its values must describe a
        // JPEG with a .jpg name.
        ContentValues values = shadowOf(a.getContentResolver()).getInsertStatements().get(1).getContentValues();
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
        // A non-empty file shows the bitmap went through the stream registered for that row.
        assertTrue(jpg.length() > 0);
    }
}
