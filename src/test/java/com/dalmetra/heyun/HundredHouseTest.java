/*
 * Drives the hundred-auction screen through auction A200 against the in-process server state: the
 * sign-up view, bidding, the win and lose dialogs, paying the balance, and where the app goes
 * next. setUp shortens the bid cycle and holds the first cycle open through Houses.server(), then
 * logs in; tearDown puts the static cycle settings back so later tests run on the normal timing.
 * Most tests open the house, set the auction's start time to now, wait out the client countdown
 * with toBidding, and then mix server-side bids (st.bid) with taps on the pai button. Every wait
 * goes through Houses.until, which advances the looper and real time together so the pollers pick
 * up server changes.
 */
package com.dalmetra.heyun;

import static com.dalmetra.heyun.Host.text;
import static com.dalmetra.heyun.Houses.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.dalmetra.heyun.entity.RecordEntity;
import com.dalmetra.heyun.ui.activitys.HundredAuctionHouseActivity;
import com.dalmetra.heyun.ui.activitys.MainActivity;
import com.dalmetra.heyun.ui.dialogs.HundredWinningBidDialog;
import com.dalmetra.heyun.ui.dialogs.PayBottomDialog;
import com.dalmetra.heyun.ui.dialogs.StreamingDialog;
import com.dalmetra.standin.AlipayPayment;
import com.dalmetra.standin.AuctionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

/** J26: the hundred auction house A200 (37 of 100 registered, 8269 among them), 3 s bid cycle. */
@RunWith(RobolectricTestRunner.class)
public class HundredHouseTest {
    /**
     * The server's live state; tests change it directly to set balances, start times and other
     * users' bids.
     */
    private AuctionState st;
    /**
     * Auction A200 inside st; tests watch a.bids to tell when a tap's bid has reached the server.
     */
    private AuctionState.Auction a;

    @Before
    public void setUp() throws Exception {
        // Sets the 3 s cycle and the 60 s first-cycle hold before handing back the state, so every
        // test here starts from those timings.
        st = Houses.server();
        a = st.auctions.get("A200");
        Host.login();
    }

    @After
    public void tearDown() {
        // cycleSec and openDelayMs are static, so without this the shortened cycle, or the 0 left
        // by noBids(), would carry over into the next test.
        Houses.restore();
    }

    /**
     * Reads the progress view's currentProgress field by reflection; the tests expect it to equal
     * the registered count shown in min (37, or 36 once 8269 is removed).
     */
    private static int progress(HundredAuctionHouseActivity h) {
        return ReflectionHelpers.getField(h.findViewById(R.id.progress), "currentProgress");
    }

    @Test
    public void participantsCountdownBidWinAndPay() throws Exception {
        // The balance due is 20.00 (see the submit label below), so a 10.00 wallet cannot cover it
        // and the pay dialog must preselect zfb_radio.
        st.users.get("8269").amount = new BigDecimal("10.00"); // less than the balance due: Alipay it is
        HundredAuctionHouseActivity h = open(HundredAuctionHouseActivity.class, "A200");
        until(() -> text(h, R.id.goods_name).equals("蓝牙耳机 降噪版"));
        assertEquals("37", text(h, R.id.min));
        assertEquals("/100", text(h, R.id.max));
        assertEquals(37, progress(h));
        assertEquals(6, rows(h, R.id.sign_recycler).size());
        assertEquals("已报名", text(h, R.id.status_name));
        View countdown = h.findViewById(R.id.countdown); // to the start time, 60 s after the seed
        // Seconds left until the start time: minute * 60 + second, so "00" and "59" give 59, which
        // must fall in (0, 60].
        int left = Integer.parseInt(text(countdown, R.id.minute)) * 60 + Integer.parseInt(text(countdown, R.id.second));
        assertTrue(left > 0 && left <= 60);

        // Only moves the server's start time; the screen still shows the waiting page until its
        // own poller notices and toBidding runs the 5 s countdown.
        start(st, "A200");
        toBidding(h);
        // User 9001 bids first and the test user's tap comes second, so the test user holds the
        // last bid when the held first cycle closes.
        st.bid("A200", "9001");
        h.findViewById(R.id.pai).performClick();
        until(() -> a.bids.size() == 2);
        until(() -> text(h, R.id.earn_spot).equals("￥1.00"));
        // Row 0 of the record list is the latest bid, which here is the test user's.
        assertEquals("测试用户", Houses.<RecordEntity.DataBean.TenOfferRecordListBean>rows(h, R.id.record_recycler).get(0).getUsername());

        // Waits, both clocks running, for the 3 s cycle to end with the test user's bid last.
        HundredWinningBidDialog win = dialog(HundredWinningBidDialog.class);
        assertEquals(View.VISIBLE, win.findViewById(R.id.winning_bid_layout).getVisibility());
        assertEquals("支付尾款(20.00)", text(win, R.id.submit));
        assertTrue(backIconShown(h));
        win.findViewById(R.id.submit).performClick();
        PayBottomDialog pay = dialog(PayBottomDialog.class);
        assertEquals("钱包( ￥10.00 )", text(pay, R.id.wallet_radio));
        assertTrue(((RadioButton) pay.findViewById(R.id.zfb_radio)).isChecked());

        // The Alipay helper is set up before the pay tap; order() then returns the order that tap
        // produced and result() passes a result code back to the activity.
        AssetScreens.Alipay alipay = new AssetScreens.Alipay(h, h);
        pay.findViewById(R.id.submit).performClick();
        assertTrue(AlipayPayment.confirm(st, alipay.order())); // the user pays in Alipay
        alipay.result("9000");
        Host.toast("支付成功");
        // Paying creates an asset for A200 on the server with status 0.
        assertTrue(st.assets.values().stream().anyMatch(s -> "A200".equals(s.auctionId) && s.status == 0));
        assertTrue(h.isFinishing());
        Intent main = Host.next(h);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After paying, main opens on tab index 1.
        assertEquals(1, main.getIntExtra("index", -1));
    }

    @Test
    public void outbidSeesTheEarnings() throws Exception {
        HundredAuctionHouseActivity h = open(HundredAuctionHouseActivity.class, "A200");
        start(st, "A200");
        toBidding(h);
        // This time the test user bids first; 9001 bids after the bid is seen on the server, so
        // 9001 holds the last bid and the test user loses.
        h.findViewById(R.id.pai).performClick();
        until(() -> a.bids.size() == 1);
        st.bid("A200", "9001");
        HundredWinningBidDialog lost = dialog(HundredWinningBidDialog.class);
        assertEquals(View.VISIBLE, lost.findViewById(R.id.no_winning_bid_layout).getVisibility());
        assertEquals("1.00", text(lost, R.id.earnings));
        assertTrue(backIconShown(h));
        lost.findViewById(R.id.clear_btn).performClick();
        // Closing the lose dialog sends the user to main on tab index 0.
        assertEquals(0, Host.next(h).getIntExtra("index", -1));
    }

    @Test
    public void arrivingAfterTheEndStillShowsHowItEnded() throws Exception {
        // The start time is already 10 s past, and noBids() ends the first cycle at once, so the
        // auction is over before the screen opens and it must show the failed-auction dialog.
        a.startAt = System.currentTimeMillis() - 10_000;
        noBids();
        HundredAuctionHouseActivity h = open(HundredAuctionHouseActivity.class, "A200");
        dialog(StreamingDialog.class).findViewById(R.id.clear).performClick();
        assertTrue(h.isFinishing());
    }

    @Test
    public void notJoinedCannotBidAndNoBidsIsAFailedAuction() throws Exception {
        // With 8269 removed from the sign-ups, the count drops to 36 and the tap is expected to
        // disable pai without sending a bid.
        a.users.remove("8269");
        HundredAuctionHouseActivity h = open(HundredAuctionHouseActivity.class, "A200");
        until(() -> text(h, R.id.min).equals("36"));
        assertEquals(36, progress(h));
        start(st, "A200");
        toBidding(h);
        h.findViewById(R.id.pai).performClick();
        until(() -> !h.findViewById(R.id.pai).isEnabled());
        assertTrue(a.bids.isEmpty());

        // With no bids held back, the cycle closes empty and the failed-auction dialog follows.
        noBids();
        StreamingDialog failed = dialog(StreamingDialog.class);
        failed.findViewById(R.id.clear).performClick();
        assertTrue(h.isFinishing());
    }
}
