/*
 * Checks the shared request and widget layer against a MockWebServer or a bare Robolectric
 * activity: how a signed form POST is built, how the reply envelope becomes a value or a typed
 * error, form bodies for DELETE, PUT and POST, ResultSubscriber's loading dialog and unknown-host
 * conversion, countdowns stopped with their screen, widgets built in code, FileUtil's null results
 * and NoDataView's attribute sizes. Every test starts from Host.server(), which resets server
 * state and the app's static singletons. Tests that script a server swap ApiHelper's singleton and
 * the host property only for the length of their body, then put both back.
 */
package com.dalmetra.heyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.base.ActivityManagers;
import com.dalmetra.comm.download.FileUtil;
import com.dalmetra.comm.http.LoadingWait;
import com.dalmetra.comm.http.RXObservable;
import com.dalmetra.comm.http.exception.ApiErrorCode;
import com.dalmetra.comm.http.exception.ApiException;
import com.dalmetra.comm.http.exception.ResultApiException;
import com.dalmetra.comm.http.helper.ApiHelper;
import com.dalmetra.comm.http.helper.RequestHelper;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.CompositeTextView;
import com.dalmetra.comm.weight.CountDownText;
import com.dalmetra.comm.weight.CountDownView;
import com.dalmetra.comm.weight.NoDataView;
import com.dalmetra.comm.weight.RoundedCornersTransform;
import com.dalmetra.comm.weight.TitleView;
import com.dalmetra.comm.weight.UIAlertView;
import com.dalmetra.standin.AuctionState;
import com.bumptech.glide.request.BaseRequestOptions;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.subjects.PublishSubject;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The rules of com.dalmetra.comm that every request rests on: the signed POST, its envelope and the subscriber. */
@RunWith(RobolectricTestRunner.class)
public class CommLayerTest {

    @Before
    public void setUp() throws Exception {
        // Gives each test a fresh AuctionState and emptied singletons, and sets the host property
        // that withMockHost saves and later restores.
        Host.server();
    }

    /** Runs the body with ApiHelper built afresh on a MockWebServer, then puts back the stand-in's. */
    private void withMockHost(MockWebServer web, ThrowingRunnable body) throws Exception {
        Object saved = ReflectionHelpers.getStaticField(ApiHelper.class, "apiHelper");
        String host = System.getProperty("dalmetra.api.host");
        web.start();
        try {
            // Clearing the cached instance makes the next getInstance() build a new client; a
            // cached one would keep the host it was first given.
            ReflectionHelpers.setStaticField(ApiHelper.class, "apiHelper", null);
            System.setProperty("dalmetra.api.host", web.url("/").toString());
            body.run();
        } finally {
            // Runs even when an assertion in the body fails, so one failing test cannot leave the
            // mock host behind for the next.
            ReflectionHelpers.setStaticField(ApiHelper.class, "apiHelper", saved);
            System.setProperty("dalmetra.api.host", host);
            web.shutdown();
        }
    }

    /**
     * Needed because the bodies throw checked exceptions (takeRequest, URLDecoder), which Runnable
     * cannot.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** The reply of a signed POST: the passed object or the stream error. */
    private static Object post(Map<String, Object> map) {
        // A one-element array lets the lambdas write the reply; whichever of onNext or onError
        // fires fills it.
        Object[] reply = new Object[1];
        ApiHelper.getInstance().post("user/getUserInfo", map).subscribe(o -> reply[0] = o, e -> reply[0] = e);
        // The reply comes on an io thread, so this polls and idles the main looper for up to 30 s.
        Host.until(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * Two upper-case hex digits per byte, so the 16-byte digest gives 32 characters; a byte 0x0a
     * becomes "0A".
     */
    private static String md5Upper(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    @Test
    public void signedFormPostAndEnvelope() throws Exception {
        MockWebServer web = new MockWebServer();
        // MockWebServer serves these in order, so the four posts below meet success,
        // invalid_token, another error and an envelope with no success flag.
        web.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"nickName\":\"x\"}}"));
        web.enqueue(new MockResponse().setBody("{\"success\":false,\"error\":\"invalid_token\",\"message\":\"登录失效\"}"));
        web.enqueue(new MockResponse().setBody("{\"success\":false,\"error\":\"not_joined\",\"message\":\"未参与本场\"}"));
        web.enqueue(new MockResponse().setBody("{\"data\":{}}"));
        Host.login();
        withMockHost(web, () -> {
            // An upper-case key, an int value and a value with a space and '&' test key order,
            // value conversion and form encoding together.
            Map<String, Object> map = new HashMap<>();
            map.put("userId", "8269");
            map.put("Zone", 3);
            map.put("name", "a b&c");
            JsonObject ok = (JsonObject) post(map);
            assertEquals("x", ok.getAsJsonObject("data").get("nickName").getAsString());

            // Only the first request is inspected; the three error posts are judged by what
            // reaches the subscriber.
            RecordedRequest request = web.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals("/user/getUserInfo", request.getPath());
            assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
            // A TreeMap orders keys by plain String comparison, which is the order the signature
            // is checked against.
            TreeMap<String, String> form = new TreeMap<>();
            // Splitting on '&' is sound because '&' inside values is encoded; limit 2 keeps any
            // '=' in a value.
            for (String pair : request.getBody().readUtf8().split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            assertEquals("spaiandroid", form.get("appid"));
            assertEquals(AuctionState.TEST_TOKEN, form.get("token"));
            assertEquals("a b&c", form.get("name"));
            assertTrue(form.get("timestamp").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            // The sign pair is taken out because the signature covers every other pair, not
            // itself.
            String sign = form.remove("sign");
            // 'Z' (90) sorts before 'a' (97), so the join begins "Zone3" and continues with appid,
            // name, timestamp, token, userId.
            assertEquals("Zone", form.firstKey()); // upper-case keys sort first
            // The expected sign is the MD5, in upper-case hex, of the secret, each key directly
            // followed by its value, then the secret again.
            StringBuilder joined = new StringBuilder("YOUR_SIGN_SECRET");
            for (Map.Entry<String, String> e : form.entrySet()) joined.append(e.getKey()).append(e.getValue());
            assertEquals(md5Upper(joined.append("YOUR_SIGN_SECRET").toString()), sign);

            // invalid_token arrives as an ApiException with code 4005, not as a value.
            Throwable expired = (Throwable) post(new HashMap<>());
            assertEquals(4005, ((ApiException) expired).getErrorCode());
            // Any other server error keeps the server's own message in a ResultApiException.
            Throwable refused = (Throwable) post(new HashMap<>());
            assertEquals("未参与本场", refused.getMessage());
            assertTrue(refused instanceof ResultApiException);
            // A reply without a success flag becomes code 9999.
            Throwable malformed = (Throwable) post(new HashMap<>());
            assertEquals(9999, ((ApiException) malformed).getErrorCode());
        });
    }

    @Test
    public void fieldMapsGoAsFormBodies() throws Exception {
        MockWebServer web = new MockWebServer();
        for (int i = 0; i < 3; i++) web.enqueue(new MockResponse().setBody("{\"success\":true}"));
        withMockHost(web, () -> {
            Map<String, Object> fields = new HashMap<>();
            fields.put("id", "7");
            ApiHelper.getInstance().del("asset/del", fields).subscribe(o -> { }, e -> { });
            ApiHelper.getInstance().put("asset/put", fields).subscribe(o -> { }, e -> { });
            RequestHelper.rxjavaCreate().post("asset/post", Collections.singletonMap("id", "7")).subscribe(o -> { }, e -> { });
            Map<String, String> bodies = new HashMap<>();
            // The three calls run concurrently and may arrive in any order, so bodies are keyed by
            // method and path; a 10 s timeout returns null and fails the test.
            for (int i = 0; i < 3; i++) {
                RecordedRequest request = web.takeRequest(10, TimeUnit.SECONDS);
                bodies.put(request.getMethod() + " " + request.getPath(), request.getBody().readUtf8());
            }
            assertEquals("id=7", bodies.get("DELETE /asset/del"));
            assertEquals("id=7", bodies.get("PUT /asset/put"));
            assertEquals("id=7", bodies.get("POST /asset/post"));
        });
    }

    /** Records what reaches a caller's onError after super.onError, as the presenters do. */
    private static class Caller extends ResultSubscriber<String> {
        Throwable error;

        Caller(boolean isShowDialog) {
            super(isShowDialog);
        }

        @Override
        public void onError(Throwable e) {
            // super runs first, so the dialog is already hidden when the caller records the error.
            super.onError(e);
            error = e;
        }
    }

    @Test
    public void resultSubscriberStopsDialogAndConvertsUnknownHost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before subscribing; with isShowDialog true the subscriber shows LoadingWait
        // at subscribe time, as the next assertion checks.
        ActivityManagers.getInstance().addActivity(activity);
        PublishSubject<String> reply = PublishSubject.create();
        reply.subscribe(new Caller(true));
        assertTrue(LoadingWait.sharedInstance().isShow());
        reply.onError(new ApiException("Token令牌失效", 4005));
        assertFalse(LoadingWait.sharedInstance().isShow());

        PublishSubject<String> quiet = PublishSubject.create();
        Caller offline = new Caller(false);
        // unknowHostCovert swaps the UnknownHostException for an ApiException before Caller sees
        // it; Caller(false) shows no dialog.
        quiet.onErrorResumeNext(RXObservable.<String>unknowHostCovert()).subscribe(offline);
        assertFalse(LoadingWait.sharedInstance().isShow());
        quiet.onError(new UnknownHostException("h"));
        assertEquals(ApiErrorCode.ERROR_UNKNOW, ((ApiException) offline.error).getErrorCode());
    }

    @Test
    public void countdownsSetUpInCodeAndStoppedWithTheirScreen() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        CountDownView days = new CountDownView(screen.get());
        days.setClear(true);
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one day, hour, minute and second, so
        // every unit is non-zero.
        days.setCountDownView(90061000L);
        CountDownText text = new CountDownText(screen.get());
        text.setClear(true);
        // Five seconds; the looper is later run six seconds past destroy, so a timer still alive
        // would have set finished.
        text.setCountDownView(5000);
        boolean[] finished = new boolean[1];
        text.setOnTimeFinish(() -> finished[0] = true);
        // Only the text countdown is attached to the window; the day countdown stays detached.
        screen.get().setContentView(text);
        Host.idle();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(finished[0]);
    }

    @Test
    public void viewsBuiltInCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleView title = new TitleView(activity);
        title.setTitle("资产");
        assertEquals("资产", Host.text(title, R.id.title));

        // A framework string with bold markup, used for title, message and both buttons; the
        // message must show as its plain text with the trailing space kept.
        int bold = activity.getResources().getIdentifier("perms_new_perm_prefix", "string", "android"); // <b>NEW: </b>
        UIAlertView alert = new UIAlertView.Builder(activity).setTitle(bold).setMessage(bold)
                .setPositiveButton(bold, null).setNegativeButton(bold, null).create();
        assertEquals("NEW: ", Host.text(alert, R.id.message));

        // The assertion shows that the fourth argument, not the third, becomes the fill colour
        // when the flag is true.
        GradientDrawable filled = ViewUtils.getRoundRectDrawable(activity, 10, Color.RED, Color.BLUE, true, 2);
        assertEquals(Color.BLUE, filled.getColor().getDefaultColor());
        CompositeTextView pair = new CompositeTextView(activity);
        // The gap goes to the second view's left margin with top left at 0, so the two views sit
        // side by side.
        pair.setMargin(20);
        ViewGroup.MarginLayoutParams gap = (ViewGroup.MarginLayoutParams) pair.getRightBottomView().getLayoutParams();
        assertEquals(20, gap.leftMargin);
        assertEquals(0, gap.topMargin);

        ImageView round = new ImageView(activity);
        ImageView plain = new ImageView(activity);
        ImageUtil.getInstance().setImgUrlRound(activity, "http://127.0.0.1:9/a.png", round, 10, true, false, true, false);
        ImageUtil.getInstance().setImgUrl(activity, "http://127.0.0.1:9/b.png", plain);
        // The assertion reads the Glide request stored on the view's tag, not a loaded bitmap, so
        // the URLs never have to answer.
        Object request = plain.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        BaseRequestOptions<?> options = ReflectionHelpers.getField(request, "requestOptions");
        // A plain image load carries no RoundedCornersTransform among its transformations.
        assertFalse(options.getTransformations().values().stream().anyMatch(t -> t instanceof RoundedCornersTransform));
    }

    @Test
    public void writeFileReturnsNullWhenTheWriteFails() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The parent folder "missing" does not exist, so opening the file fails and writeFile
        // returns null.
        assertNull(FileUtil.writeFile(new File(dir, "missing/a.png").getPath(), new ByteArrayInputStream(new byte[8])));
        // A stream whose read always throws shows that a failing read also gives null, not only a
        // failing open.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("reset");
            }
        };
        assertNull(FileUtil.writeFile(new File(dir, "a.png").getPath(), broken));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void noDataViewTakesTheLayoutsSizesAsGiven() {
        NoDataView view = new NoDataView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bottomMargin, "10dp").addAttribute(R.attr.msgTextSize, "10sp").build());
        // At xxhdpi one dp is three pixels, so 10dp becomes a 30 px top margin on child 1; at
        // default font scale 10sp gives child 2 a 30 px text size.
        assertEquals(30, ((ViewGroup.MarginLayoutParams) view.getChildAt(1).getLayoutParams()).topMargin);
        assertEquals(30f, ((TextView) view.getChildAt(2)).getTextSize(), 0.01f);
    }
}
