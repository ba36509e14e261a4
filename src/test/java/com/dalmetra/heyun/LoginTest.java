/*
 * Tests LoginActivity against the server state: asking for an SMS code, logging in with it, the
 * test account that needs no SMS, and the checks on bad input. setUp starts a fresh login screen
 * for each test. The helpers type and click and then idle, so the screen reacts before the next
 * assertion. The server's lastCode map keeps the last code sent for each phone; tests read the
 * real code from it, and check that it stays empty when no SMS should go out.
 * loginWithCodeOpensMain registers the test on EventBus to catch the LoginRefreshEvent that a
 * successful login posts.
 */
package com.dalmetra.heyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.util.EventBusUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.heyun.event.LoginRefreshEvent;
import com.dalmetra.heyun.ui.activitys.LoginActivity;
import com.dalmetra.heyun.ui.activitys.MainActivity;
import com.dalmetra.standin.ApiServer;
import com.dalmetra.standin.AuctionState;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7 SMS code, J8 log in, J9 the test account, and the checks on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The server started for this test; its state holds the users and the codes sent.
     */
    private ApiServer server;
    private LoginActivity login;
    /**
     * Stays null until a LoginRefreshEvent arrives, so a Boolean rather than a boolean lets the
     * wait tell "not yet" apart from false.
     */
    private Boolean refreshed;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        login = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * EventBus delivers this only between register and unregister in loginWithCodeOpensMain.
     */
    @Subscribe
    public void onEvent(LoginRefreshEvent event) {
        refreshed = event.getLogin();
    }

    private TextView view(int id) {
        return login.findViewById(id);
    }

    /** Types the phone and the SMS code (the hidden EditText of the code boxes). */
    private void type(String phone, String code) {
        ((EditText) view(R.id.input_tel)).setText(phone);
        ((EditText) ((ViewGroup) login.findViewById(R.id.input_code)).getChildAt(1)).setText(code);
        // Runs pending main-looper work so the validation hint and the login button's enabled
        // state are current before anyone checks them.
        Host.idle();
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        Host.idle();
    }

    /**
     * Types only the phone, asks for a code, waits for the success toast, and returns the code the
     * server recorded for that phone.
     */
    private String requestCode(String phone) {
        type(phone, "");
        click(R.id.get_code);
        Host.toast("验证码发送成功");
        return server.state.lastCode.get(phone);
    }

    /**
     * The agreement tick is set before login; with a valid phone and code typed, login must
     * already be enabled.
     */
    private void tickAndLogin() {
        click(R.id.select);
        assertTrue(view(R.id.login).isEnabled());
        click(R.id.login);
    }

    @Test
    public void loginWithCodeOpensMain() {
        EventBusUtil.register(this);
        String code = requestCode("13800001111");
        // Once a code is sent, get_code turns into a disabled countdown label.
        assertTrue(view(R.id.get_code).getText().toString().endsWith("’后重发"));
        assertFalse(view(R.id.get_code).isEnabled());
        type("13800001111", code);
        tickAndLogin();
        // The event arrives after the login request completes, so the asserts on the started
        // activity and the saved session wait for it.
        Host.until(() -> refreshed != null);
        Intent main = Host.next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A fresh login opens main on tab index 0.
        assertEquals(0, main.getIntExtra("index", -1));
        String id = SpUtils.getString(SPKeyConfig.USER_ID);
        AuctionState.User user = server.state.users.get(id);
        assertEquals("13800001111", user.phone);
        assertEquals("13800001111", SpUtils.getString(SPKeyConfig.USER_PHONE));
        assertFalse(SpUtils.getString(SPKeyConfig.USER_TOKEN).isEmpty());
        EventBusUtil.unregister(this);
    }

    @Test
    public void testAccountNeedsNoSms() {
        // The test account logs in with a fixed code and no SMS request; lastCode staying empty
        // confirms that no code was sent.
        type("19900000000", "000000");
        tickAndLogin();
        Host.until(() -> Host.next(login) != null);
        assertEquals("8269", SpUtils.getString(SPKeyConfig.USER_ID));
        assertEquals(AuctionState.TEST_TOKEN, SpUtils.getString(SPKeyConfig.USER_TOKEN));
        // The test account is stored as real-name verified, value 1.
        assertEquals(1, SpUtils.getInt(SPKeyConfig.USER_IS_REAL_NAME, 0));
        assertTrue(server.state.lastCode.isEmpty());
    }

    @Test
    public void loginChecks() {
        // A wrong phone: the hint shows, no SMS goes out and the login button stays off.
        type("23800001111", "");
        assertEquals("请输入正确的手机号", view(R.id.input_msg).getText().toString());
        assertFalse(view(R.id.login).isEnabled());
        // With an invalid phone the tap must not reach the server, so lastCode stays empty.
        click(R.id.get_code);
        assertTrue(server.state.lastCode.isEmpty());

        // No tick.
        type("13800001111", "123456");
        // A valid phone plus a 6-digit code enables login before the tick; the missing tick is
        // only caught on tap.
        assertTrue(view(R.id.login).isEnabled());
        click(R.id.login);
        Host.toast("请勾选《爽拍用户协议》");

        // Ticked, but no code was requested.
        click(R.id.select);
        click(R.id.login);
        Host.toast("请先获取验证码");

        // A code was sent, a wrong one typed.
        String code = requestCode("13800001111");
        // Types a code that cannot match: 111111 if the real code happens to be 000000, otherwise
        // 000000.
        type("13800001111", code.equals("000000") ? "111111" : "000000");
        click(R.id.login);
        Host.toast("验证码错误");
        // A failed login starts no activity and leaves the stored token empty.
        assertNull(Host.next(login));
        assertEquals("", SpUtils.getString(SPKeyConfig.USER_TOKEN));
    }

}
