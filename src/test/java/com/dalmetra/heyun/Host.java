package com.dalmetra.heyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalmetra.comm.comm.GlobalManager;
import com.dalmetra.standin.ApiServer;
import com.dalmetra.standin.AuctionState;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, f[1].equals("sigleton") ? newGlobalManager() : null);
        }
        return server;
    }

    private static Object newGlobalManager() throws Exception {
        java.lang.reflect.Constructor<GlobalManager> c = GlobalManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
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
