/*
 * Drives the ordinary-auction screen through auction A100 against the in-process server state: the
 * waiting page, bidding with lucky rewards, win and loss, paying from the wallet, a rotation while
 * waiting, and leaving before the start. setUp takes the state with the 3 s cycle and the held
 * first cycle, and logs in; tearDown restores the static cycle settings. Tests set the start time
 * through start(), run the client countdown with toBidding, and drive bids from the server
 * (st.bid) and from the pai button. Houses.until keeps the looper and real time running together,
 * so the server's cycle and the screen's pollers both advance. BigDecimal amounts are compared
 * with compareTo, because equals also compares scale.
 */
package com.dalmetra.heyun;

import static com.dalmetra.heyun.Host.text;
import static com.dalmetra.heyun.Houses.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.dalmetra.comm.weight.CompositeTextView;
import com.dalmetra.heyun.entity.LuckEntity;
import com.dalmetra.heyun.entity.RecordEntity;
import com.dalmetra.heyun.ui.activitys.MainActivity;
import com.dalmetra.heyun.ui.activitys.OrdinaryAuctionHouseActivity;
import com.dalmetra.heyun.ui.dialogs.MsgDialog;
import com.dalmetra.heyun.ui.dialogs.NoWinnerDialog;
import com.dalmetra.heyun.ui.dialogs.PayBottomDialog;
import com.dalmetra.heyun.ui.dialogs.StreamingDialog;
import com.dalmetra.heyun.ui.dialogs.WinnerDialog;
import com.dalmetra.standin.AuctionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

/** J25: the ordinary auction house A100, user 8269 registered, against the stand-in with a 3 s bid cycle. */
@RunWith(RobolectricTestRunner.class)
public class OrdinaryHouseTest {
    /**
     * The server's live state, changed directly by the tests.
     */
    private AuctionState st;
    /**
     * Auction A100; a.bids shows when a tap's bid has reached the server.
     */
    private AuctionState.Auction a;

    @Before
    public void setUp() throws Exception {
        st = Houses.server();
        a = st.auctions.get("A100");
        Host.login();
    }

    @After
    public void tearDown() {
        Houses.restore();
    }

    /**
     * The test user's wallet balance as the server holds it, read after paying.
     */
    private BigDecimal wallet() {
        return st.users.get("8269").amount;
    }

    @Test
    public void waitBidWinAndPayFromWallet() throws Exception {
        OrdinaryAuctionHouseActivity h = open(OrdinaryAuctionHouseActivity.class, "A100");
        until(() -> text(h, R.id.goods_name).equals("智能手表 旗舰款"));
        assertEquals("场次编号：A100", text(h, R.id.session_no));
        assertEquals(5, rows(h, R.id.person_recycler).size());
        assertEquals(3, rows(h, R.id.lucky_recycler).size());
        // The back icon stays hidden while the auction has not ended; it shows once a result
        // dialog appears.
        assertFalse(backIconShown(h));

        start(st, "A100");
        toBidding(h);
        // Two other users bid before the test user taps, so the tap makes the third bid and the
        // last one.
        st.bid("A100", "9001");
        st.bid("A100", "9002");
        h.findViewById(R.id.pai).performClick();
        until(() -> a.bids.size() == 3);
        // the third bid wins the first lucky amount (10): earnings = 10 + raising reward 1
        until(() -> text(h, R.id.eran_money).equals("11.00"));
        String cycle = ((CompositeTextView) h.findViewById(R.id.site_cycle)).getLeftTopView().getText().toString();
        assertTrue(cycle, cycle.matches("[0-3]秒")); // what is left of the 3 s cycle
        RecordEntity.DataBean.TenOfferRecordListBean top = Houses.<RecordEntity.DataBean.TenOfferRecordListBean>rows(h, R.id.record_recycler).get(0);
        assertEquals("测试用户", top.getUsername());
        // compareTo ignores scale, so 130 matches whatever scale the server returns for the top
        // price.
        assertEquals(0, new BigDecimal("130").compareTo(top.getPrice()));
        LuckEntity lucky = Houses.<LuckEntity>rows(h, R.id.start_lucky_recycler).get(0);
        // A lucky winner with no avatar of their own gets the default header image.
        assertTrue(lucky.getImg().endsWith("img/default-header.png"));

        WinnerDialog win = dialog(WinnerDialog.class);
        // The balance due on the win is ￥30.00; the wallet holds 5000.00, enough to pay from it.
        assertEquals("支付尾款(￥30.00)", text(win, R.id.bask));
        assertTrue(backIconShown(h));
        win.findViewById(R.id.bask).performClick();
        PayBottomDialog pay = dialog(PayBottomDialog.class);
        assertEquals("钱包( ￥5000.00 )", text(pay, R.id.wallet_radio));
        pay.findViewById(R.id.submit).performClick();
        until(h::isFinishing);
        // 5000.00 - 30.00 = 4970.00, taken from the wallet on the server.
        assertEquals(0, new BigDecimal("4970.00").compareTo(wallet()));
        AuctionState.Asset won = null;
        // Keeps the last A100 asset found in the map.
        for (AuctionState.Asset s : st.assets.values()) if (s.auctionId.equals("A100")) won = s;
        assertEquals(0, won.status);
        Intent main = Host.next(h);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("index", -1));
    }

    @Test
    public void turningThePhoneWhileWaiting() throws Exception {
        // Built through a controller, not open(), so recreate() can stand in for the configuration
        // change of a rotation.
        ActivityController<OrdinaryAuctionHouseActivity> house = Robolectric.buildActivity(OrdinaryAuctionHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdinaryAuctionHouseActivity.class).putExtra("auctionId", "A100")).setup();
        // Waits until the first instance has loaded once; the recreated instance must load the
        // name again on its own.
        until(() -> text(house.get(), R.id.goods_name).length() > 0);
        house.recreate();
        until(() -> text(house.get(), R.id.goods_name).equals("智能手表 旗舰款"));
    }

    @Test
    public void outbidLosesAndSeesTheWinner() throws Exception {
        OrdinaryAuctionHouseActivity h = open(OrdinaryAuctionHouseActivity.class, "A100");
        start(st, "A100");
        toBidding(h);
        // The test user bids first and 9001 bids after, so 9001 wins and the test user sees the
        // lose dialog.
        h.findViewById(R.id.pai).performClick();
        until(() -> a.bids.size() == 1);
        st.bid("A100", "9001");
        NoWinnerDialog lost = dialog(NoWinnerDialog.class);
        assertEquals("竞拍者1", text(lost, R.id.winner_name));
        // mine_no, mine_name and mine_money show the test user's own place, name and amount in the
        // lose dialog.
        assertEquals("2", text(lost, R.id.mine_no));
        assertEquals("测试用户", text(lost, R.id.mine_name));
        assertEquals("1.0", text(lost, R.id.mine_money));
        assertTrue(backIconShown(h));
        lost.findViewById(R.id.clear).performClick();
        assertEquals(0, Host.next(h).getIntExtra("index", -1));
    }

    @Test
    public void exitBeforeStartThenBidsAreRefusedAndNoBidsIsAFailedAuction() throws Exception {
        OrdinaryAuctionHouseActivity h = open(OrdinaryAuctionHouseActivity.class, "A100");
        until(() -> text(h, R.id.goods_name).length() > 0);
        // Leaving before the start needs confirming in the message dialog; the server then drops
        // 8269 from the auction's users.
        h.findViewById(R.id.forced_return).performClick();
        dialog(MsgDialog.class).findViewById(R.id.submit_btn).performClick();
        assertEquals(0, Host.started(h).getIntExtra("index", -1));
        assertFalse(a.users.contains("8269"));

        // the house stays open behind main: once the auction runs, a bid is refused and said so
        start(st, "A100");
        toBidding(h);
        h.findViewById(R.id.pai).performClick();
        // The screen is still polling, so a tap after leaving reaches the server, which refuses
        // it; a.bids stays empty.
        Host.toast("未参与本场");
        assertTrue(a.bids.isEmpty());

        // nobody bids: the cycle runs out, 流拍
        noBids();
        StreamingDialog failed = dialog(StreamingDialog.class);
        failed.findViewById(R.id.clear).performClick();
        assertTrue(h.isFinishing());
        // Closing the failed-auction dialog finishes the house, but it stays on the bidding page.
        assertEquals(View.VISIBLE, h.findViewById(R.id.auction_layout).getVisibility());
    }
}
