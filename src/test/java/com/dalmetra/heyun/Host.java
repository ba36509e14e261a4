package com.dalmetra.heyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmetra.comm.comm.GlobalManager;
import com.dalmetra.heyun.comm.JavaScriptinterface;
import com.dalmetra.heyun.ui.activitys.MainActivity;
import com.dalmetra.standin.ApiServer;
import com.dalmetra.standin.AuctionState;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * What a device and the server would be for the tests and the start: one stand-in server for the
 * whole run (the app's Retrofit keeps the first host it is given), fresh server state for each test,
 * and the app's static caches emptied between tests, as a new process would have them.
 */
public class Host {
    private static ApiServer server;

    public static ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("standin.port", 0));
        }
        // A test class with its own shadows runs in another sandbox, with its own Host and server.
        System.setProperty("dalmetra.api.host", server.base());
        System.setProperty("dalmetra.upload.url", server.base() + "jada/upload/ossup.do");
        server.state = new AuctionState();
        ApiServer.version = "1";
        ApiServer.versionDesc = "OPEN";
        for (String[] f : new String[][]{{"com.dalmetra.comm.util.SpUtils", "sp"},
                {"com.dalmetra.comm.comm.GlobalManager$innerSingleton", "sigleton"},
                {"com.dalmetra.comm.base.ActivityManagers", "instance"},
                {"com.dalmetra.comm.util.ToastUtil", "toastUtil"},
                {"com.dalmetra.comm.http.LoadingWait", "sharedInstance"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"}}) {
            ReflectionHelpers.setStaticField(Class.forName(f[0]), f[1],
                    f[1].equals("sigleton") ? ReflectionHelpers.callConstructor(GlobalManager.class) : null);
        }
        return server;
    }

    /** The test account, as LoginActivity leaves it after its login. */
    public static void login() {
        GlobalManager.getInstance().setToken(AuctionState.TEST_TOKEN);
        GlobalManager.getInstance().setUserId("8269");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; replies come on the io threads. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Idles the main looper until the value is there (not null), and returns it. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Supplier<T> value) {
        Object[] v = new Object[1];
        until(() -> (v[0] = value.get()) != null);
        return (T) v[0];
    }

    /** Waits for a toast with this text; the app's toasts reach the main thread through the io scheduler. */
    public static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity an intent names, the way the system would. */
    public static <T extends Activity> T start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity the given one started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next activity the given one starts (after a reply, say). */
    public static Intent started(Activity activity) {
        return await(() -> next(activity));
    }

    /** The text of the TextView with this id, under a view, in an activity or in a dialog. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** The latest shown dialog of a class, or null. */
    public static <T extends Dialog> T dialog(Class<T> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (cls.isInstance(shown.get(i))) return cls.cast(shown.get(i));
        return null;
    }

    /** That dialog while it is showing, else null. */
    public static <T extends Dialog> T showing(Class<T> cls) {
        T d = dialog(cls);
        return d != null && d.isShowing() ? d : null;
    }

    /** MainActivity's nav-bar tabs (竞拍, 资产, 任务, 我的). */
    public static ViewGroup tabs(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.nav_bar)).getChildAt(1);
    }

    /** Taps nav-bar tab i. */
    public static void tab(MainActivity main, int i) {
        tabs(main).getChildAt(i).performClick();
        idle();
    }

    /** Answers the activity's last permission request with one result for every permission, as the system
     *  does (granted ones are then the app's); returns the permissions asked, or null when none were. */
    public static String[] answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) return null;
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return asked.requestedPermissions;
    }

    /** The bridge a WebView's page calls as window.android. */
    public static JavaScriptinterface js(WebView web) {
        return (JavaScriptinterface) shadowOf(web).getJavascriptInterface("android");
    }

    /** Makes a call of the page's bridge the way the WebView does: on the WebView's own thread, not the UI thread. */
    public static void fromBridge(Runnable call) throws Exception {
        ExecutorService bridge = Executors.newSingleThreadExecutor();
        try {
            bridge.submit(call).get();
        } finally {
            bridge.shutdown();
        }
    }

    public static File png(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = 1080, h = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
