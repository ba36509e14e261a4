/*
 * Robolectric tests of AssetDetailsActivity, opened for one asset of each status through
 * AssetScreens.details. The tests read the labels and CompositeTextView values each status shows,
 * and pay S1's balance through Alipay or with a wallet that is too small. They also apply a
 * transfer from held details, accelerate and invite from waiting details, and call recallTransfer
 * on both presenters directly. Results are checked on screen and in server.state, which setUp
 * takes from Host.server(), keeping S1 for the pay tests.
 */
package com.dalmetra.heyun;

import static com.dalmetra.heyun.AssetScreens.*;
import static com.dalmetra.heyun.Host.dialog;
import static com.dalmetra.heyun.Host.text;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.comm.weight.CompositeTextView;
import com.dalmetra.heyun.presenter.AssetDetailsPresenter;
import com.dalmetra.heyun.presenter.AssetListPresenter;
import com.dalmetra.heyun.ui.activitys.AssetDetailsActivity;
import com.dalmetra.heyun.ui.dialogs.BottomPropDialog;
import com.dalmetra.heyun.ui.dialogs.ConfirmTransferDialog;
import com.dalmetra.heyun.ui.dialogs.PayBottomDialog;
import com.dalmetra.standin.AlipayPayment;
import com.dalmetra.standin.ApiServer;
import com.dalmetra.standin.AuctionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** J17 the details per status; from the details: J18 pay, J19 apply transfer, J22 accelerate, J24 invite; J20 recall. */
@RunWith(RobolectricTestRunner.class)
public class AssetDetailsTest {
    ApiServer server;
    /**
     * The pay tests read s1.status after a payment without looking it up again, so they rely on
     * the server updating this object in place.
     */
    AuctionState.Asset s1;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        s1 = server.state.assets.get("S1");
    }

    /**
     * Reads the left-top text of a CompositeTextView, where the details screen puts values such as
     * the pay status, the daily earnings and the end date.
     */
    static String top(AssetDetailsActivity d, int id) {
        return ((CompositeTextView) d.findViewById(id)).getLeftTopView().getText().toString();
    }

    /**
     * Formats a millisecond time in the default zone as two-digit month, dot, two-digit day, dash,
     * four-digit year, the form the end field is compared in.
     */
    static String day(long ms) {
        return new SimpleDateFormat("MM.dd-yyyy").format(new Date(ms));
    }

    /**
     * Opens the details of S1 (to pay), S3 (held with a doubling card), S4 (waiting), S6 (transfer
     * done) and S7 (retrieved) in turn. The end dates are built by day() from the server's
     * turnEndAt and backAt, so they match whatever times the state holds.
     */
    @Test
    public void eachRowOpensTheDetailsOfItsStatus() throws Exception {
        AssetScreens s = AssetScreens.open();
        AssetDetailsActivity d = s.details("S1");
        assertEquals("待支付", text(d, R.id.asset_status_name));
        assertEquals("￥100.00", text(d, R.id.earnest_money));
        assertEquals("支付尾款(￥20.00)", text(d, R.id.to_pay));
        // S1 must be paid within a day, so its countdown starts at 0 days and 23 hours.
        assertTrue(text(d.findViewById(R.id.countdown), R.id.text_down).startsWith("0天23时"));
        assertEquals("待支付", top(d, R.id.pay_status));

        d = s.details("S3");
        View v = d.findViewById(android.R.id.content);
        assertEquals("持有中", text(v, R.id.asset_status_name));
        assertEquals("2倍", text(v, R.id.multiple));
        assertEquals("申请转拍", text(v, R.id.apply_on));
        assertEquals("已支付", top(d, R.id.pay_status));
        assertEquals("￥0.24", top(d, R.id.daily_earnings)); // doubled by the card

        d = s.details("S4");
        v = d.findViewById(android.R.id.content);
        assertEquals("等待中", text(v, R.id.asset_status_name));
        assertEquals("使用加速卡", text(v, R.id.apply_on));
        assertEquals("邀请好友砍天数", text(v, R.id.retrieve_assets));
        // The waiting asset's countdown is under multiple_down, not under countdown as for S1.
        assertTrue(text(d.findViewById(R.id.multiple_down), R.id.text_down).startsWith("54天"));

        d = s.details("S6");
        v = d.findViewById(android.R.id.content);
        assertEquals("转拍完成", text(v, R.id.asset_status_name));
        assertEquals("拍入成交价格：", text(v, R.id.clinch_money_tv));
        assertEquals("￥120.00", text(v, R.id.price));
        assertEquals(day(server.state.assets.get("S6").turnEndAt), top(d, R.id.end));

        d = s.details("S7");
        v = d.findViewById(android.R.id.content);
        assertEquals("已取回", text(v, R.id.asset_status_name));
        assertEquals(View.VISIBLE, v.findViewById(R.id.asset_data_layout).getVisibility());
        assertEquals(day(server.state.assets.get("S7").backAt), top(d, R.id.end));
        assertEquals("15", top(d, R.id.day));
    }

    /**
     * The Alipay order is handed over on submit, but S1 stays at -1 until AlipayPayment.confirm
     * records the payment on the server. Only then does result 9000 toast success, finish the
     * screen and leave S1 at 0. The wallet keeps its 5000.00 because Alipay paid.
     */
    @Test
    public void balanceIsHandedToAlipayAndPaid() throws Exception {
        AssetScreens s = AssetScreens.open();
        AssetDetailsActivity d = s.details("S1");
        Alipay alipay = new Alipay(d, d);
        click(d.findViewById(R.id.to_pay));
        PayBottomDialog pay = Host.await(() -> dialog(PayBottomDialog.class));
        assertEquals("钱包( ￥5000.00 )", ((RadioButton) pay.findViewById(R.id.wallet_radio)).getText().toString());
        click(pay.findViewById(R.id.zfb_radio));
        click(pay.findViewById(R.id.submit));
        String order = alipay.order();
        assertEquals(-1, s1.status); // handed over, not paid
        assertTrue(AlipayPayment.confirm(server.state, order)); // the user pays in Alipay
        alipay.result("9000");
        Host.toast("支付成功");
        assertTrue(d.isFinishing());
        assertEquals(0, s1.status);
        assertEquals(new BigDecimal("5000.00"), server.state.users.get("8269").amount);
    }

    /**
     * A 10.00 wallet cannot cover S1's 20.00 balance, so the wallet radio is not clickable and
     * Alipay is preselected. Result 4000 toasts the failure and closes the details, and S1 stays
     * at -1.
     */
    @Test
    public void aWalletTooSmallLeavesOnlyAlipayAndAFailureClosesTheScreen() throws Exception {
        server.state.users.get("8269").amount = new BigDecimal("10.00");
        AssetScreens s = AssetScreens.open();
        AssetDetailsActivity d = s.details("S1");
        Alipay alipay = new Alipay(d, d);
        click(d.findViewById(R.id.to_pay));
        PayBottomDialog pay = Host.await(() -> dialog(PayBottomDialog.class));
        RadioButton wallet = pay.findViewById(R.id.wallet_radio);
        assertFalse(wallet.isClickable());
        assertTrue(((RadioButton) pay.findViewById(R.id.zfb_radio)).isChecked());
        click(pay.findViewById(R.id.submit));
        alipay.order();
        alipay.result("4000");
        Host.toast("支付失败");
        assertTrue(d.isFinishing());
        assertEquals(-1, s1.status);
    }

    /**
     * Once read_btn is ticked, confirming the transfer toasts, closes the details, moves S2 to
     * status 1 and gives it a non-empty turnAuctionId.
     */
    @Test
    public void applyTransferFromHeldDetails() throws Exception {
        AssetScreens s = AssetScreens.open();
        AssetDetailsActivity d = s.details("S2");
        click(d.findViewById(R.id.apply_on));
        ConfirmTransferDialog c = dialog(ConfirmTransferDialog.class);
        assertEquals("￥120.00", text(c, R.id.expected_payment));
        click(c.findViewById(R.id.confirm_transfer)); // not ticked: nothing
        assertTrue(c.isShowing());
        click(c.findViewById(R.id.read_btn));
        click(c.findViewById(R.id.confirm_transfer));
        Host.toast("申请成功");
        assertTrue(d.isFinishing());
        AuctionState.Asset s2 = server.state.assets.get("S2");
        assertEquals(1, s2.status);
        assertFalse(s2.turnAuctionId.isEmpty());
    }

    /**
     * From the details, the accelerate sheet holds five cards, one more than the list row offered
     * in AssetActionsTest. The second card, a 30-day card, takes S4 from 54 to 24 days. The invite
     * button then opens a web intent carrying the url and a title.
     */
    @Test
    public void waitingDetailsAccelerateAndInvite() throws Exception {
        AssetScreens s = AssetScreens.open();
        AssetDetailsActivity d = s.details("S4");
        click(d.findViewById(R.id.apply_on));
        BottomPropDialog p = Host.await(() -> dialog(BottomPropDialog.class));
        RecyclerView cards = p.findViewById(R.id.recycler_card);
        assertEquals(5, cards.getAdapter().getItemCount()); // 10-day, 30-day, max, the prop sets 8 and 18
        click(cards.findViewHolderForAdapterPosition(1).itemView); // the 30-day card
        click(p.findViewById(R.id.submit));
        View down = d.findViewById(R.id.multiple_down);
        Host.until(() -> text(down, R.id.text_down).startsWith("24天"));

        click(d.findViewById(R.id.retrieve_assets));
        Intent web = Host.next(d);
        assertEquals("http://app.example/#/assistDay?turnAuctionId=" + server.state.assets.get("S4").turnAuctionId + "&auctionId=A304",
                web.getStringExtra("url"));
        assertEquals("邀请好友砍天数", web.getStringExtra("title"));
    }

    /**
     * recallTransfer is called by reflection on each screen's private mPresenter with an assetId
     * map. Both S4 and S5 must return to status 0, and S5's turnAuctionId is cleared to an empty
     * string.
     */
    @Test
    public void recallTransferThroughBothPresenters() throws Exception {
        AssetScreens s = AssetScreens.open();
        AssetDetailsActivity d = s.details("S4");
        Map<String, Object> map = new HashMap<>();
        map.put("assetId", "S4");
        ((AssetDetailsPresenter) ReflectionHelpers.getField(d, "mPresenter")).recallTransfer(true, map);
        Host.until(() -> server.state.assets.get("S4").status == 0);

        map = new HashMap<>();
        map.put("assetId", "S5");
        ((AssetListPresenter) ReflectionHelpers.getField(s.tab(0), "mPresenter")).recallTransfer(true, map);
        Host.until(() -> server.state.assets.get("S5").status == 0);
        assertEquals("", server.state.assets.get("S5").turnAuctionId);
    }
}
