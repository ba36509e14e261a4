package com.dalmetra.heyun;

import static com.dalmetra.heyun.Host.text;
import static com.dalmetra.heyun.Houses.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.util.EventBusUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.weight.UIAlertView;
import com.dalmetra.heyun.event.LoginRefreshEvent;
import com.dalmetra.heyun.ui.activitys.MainActivity;
import com.dalmetra.heyun.ui.activitys.OrdinaryAuctionHouseActivity;
import com.dalmetra.standin.AuctionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J4: MainActivity asks (order/exist) to re-enter a running ordinary auction of the user's; 进入 opens
 * that auction's house. Here A100 (ordinary) and A200 (hundred) run, 8269 registered in both.
 */
@RunWith(RobolectricTestRunner.class)
public class ExistPromptTest {
    private AuctionState st;

    @Before
    public void setUp() throws Exception {
        st = Houses.server();
        SpUtils.putBoolean(SPKeyConfig.FIRST, true); // agreement given on an earlier launch
    }

    @After
    public void tearDown() {
        Houses.restore();
    }

    private static boolean prompted() {
        return Host.showing(UIAlertView.class) != null;
    }

    @Test
    public void enterOpensTheRunningOrdinaryAuction() throws Exception {
        Host.login();
        start(st, "A200");
        start(st, "A100");
        st.auctions.put("A100", st.auctions.remove("A100")); // order/exist lists the hundred one first
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UIAlertView prompt = dialog(UIAlertView.class);
        assertEquals("当前存在正在进行中的竞拍\n是否进入？", text(prompt, R.id.message));
        prompt.findViewById(R.id.confirm_btn).performClick();
        assertFalse(prompt.isShowing());
        Intent house = Host.next(main);
        assertEquals(OrdinaryAuctionHouseActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("A100", house.getStringExtra("auctionId"));
    }

    @Test
    public void promptOnlyForARunningOrdinaryAuctionAlsoAfterLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // logged out: no request
        Host.login();
        start(st, "A200");
        EventBusUtil.post(new LoginRefreshEvent(true));
        pass(1_500); // A100 still waits, only the hundred one runs
        assertFalse(prompted());

        start(st, "A100");
        EventBusUtil.post(new LoginRefreshEvent(true));
        dialog(UIAlertView.class).findViewById(R.id.cancel_btn).performClick();
        assertFalse(prompted());
        assertNull(Host.next(main));
    }
}
