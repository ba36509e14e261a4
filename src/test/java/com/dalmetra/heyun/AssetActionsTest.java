/*
 * Robolectric tests that drive the buttons on the asset list rows, and the retrieve button on the
 * details screen, against ApiServer. Each test opens the screens with AssetScreens.open(), takes a
 * tab fragment, finds a row by asset id and clicks its buttons. It then waits through Host for the
 * dialogs, toasts and intents that follow. The assertions compare what the app shows with
 * server.state.assets and users, which a test may also change between steps to set up a case.
 */
package com.dalmetra.heyun;

import static com.dalmetra.heyun.AssetScreens.*;
import static com.dalmetra.heyun.Host.dialog;
import static com.dalmetra.heyun.Host.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.heyun.ui.activitys.AssetDetailsActivity;
import com.dalmetra.heyun.ui.activitys.RetrieveAssetsActivity;
import com.dalmetra.heyun.ui.dialogs.BottomPropDialog;
import com.dalmetra.heyun.ui.dialogs.ConfirmTransferDialog;
import com.dalmetra.heyun.ui.dialogs.MsgDialog;
import com.dalmetra.heyun.ui.dialogs.PayBottomDialog;
import com.dalmetra.heyun.ui.fragments.AssetListFragment;
import com.dalmetra.standin.ApiServer;
import com.dalmetra.standin.AuctionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** From the list rows: J18 pay, J19 apply transfer, J21 retrieve (also from the details), J22 accelerate, J24 invite. */
@RunWith(RobolectricTestRunner.class)
public class AssetActionsTest {
    /**
     * Fetched from Host.server() before each test; the tests both seed and inspect its state.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /**
     * Clicks the row's to_pay button, then waits for a showing PayBottomDialog and returns it. The
     * pay test calls this twice, so the second attempt gets the dialog as it is opened again.
     */
    static PayBottomDialog payDialog(View row) {
        click(row, R.id.to_pay);
        return Host.await(() -> Host.showing(PayBottomDialog.class));
    }

    /**
     * Pays S1 twice. The Alipay attempt ends in 6001 and must leave S1 unpaid at status -1. The
     * wallet attempt removes S1 from the to-pay tab, sets it to status 0 and leaves user 8269 with
     * 4980.00, which is the 5000.00 wallet minus the 20.00 balance.
     */
    @Test
    public void payTheBalanceFromTheList() throws Exception {
        AssetScreens s = AssetScreens.open();
        AssetListFragment toPay = s.tab(1);
        // Built with the main activity and the to-pay fragment before submitting; order() and then
        // result() are called on it in that order.
        Alipay alipay = new Alipay(s.main, toPay);
        PayBottomDialog pay = payDialog(row(toPay, "S1"));
        click(pay.findViewById(R.id.zfb_radio));
        click(pay.findViewById(R.id.submit));
        alipay.order();
        alipay.result("6001"); // the user backs out of Alipay
        Host.toast("支付取消");
        assertEquals(-1, server.state.assets.get("S1").status);

        pay = payDialog(row(toPay, "S1"));
        // The first attempt had zfb_radio clicked, so this check shows that the choice is not kept
        // when the dialog reopens.
        assertTrue(((RadioButton) pay.findViewById(R.id.wallet_radio)).isChecked()); // shown as what it pays with
        click(pay.findViewById(R.id.submit));
        // The paid asset drops out of the to-pay tab, so the test waits for the list to empty.
        Host.until(() -> count(toPay) == 0);
        assertEquals(View.VISIBLE, toPay.getView().findViewById(R.id.no_data).getVisibility());
        assertEquals(0, server.state.assets.get("S1").status);
        assertEquals(new BigDecimal("4980.00"), server.state.users.get("8269").amount);
    }

    /**
     * Applying a transfer on held S2 shows 120.00 as the expected payment, and confirming after
     * read_btn puts S2 at status 1 and changes its row label. The same flow on S3, after its
     * server status is set to 4, must end in the server's error toast.
     */
    @Test
    public void applyTransferFromTheListAndItsError() throws Exception {
        AssetScreens s = AssetScreens.open();
        AssetListFragment all = s.tab(0);
        click(row(all, "S2"), R.id.apply_transfer);
        ConfirmTransferDialog c = dialog(ConfirmTransferDialog.class);
        assertEquals("￥120.00", text(c, R.id.expected_payment));
        click(c.findViewById(R.id.read_btn));
        click(c.findViewById(R.id.confirm_transfer));
        // row() is called inside the condition, so each poll reads the row view as it is then.
        Host.until(() -> text(row(all, "S2"), R.id.asset_status_name).equals("等待中"));
        assertEquals(1, server.state.assets.get("S2").status);

        server.state.assets.get("S3").status = 4; // retrieved meanwhile elsewhere
        click(row(all, "S3"), R.id.apply_transfer);
        Thread.sleep(600); // past the dialog's 500 ms guard (wall clock)
        // The click goes through c, the dialog fetched for S2, and read_btn is not ticked again;
        // the test expects this to reach the server for S3.
        click(c.findViewById(R.id.confirm_transfer));
        Host.toast("当前资产不可操作");
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    static void type(RetrieveAssetsActivity r, int id, String text) {
        ((EditText) r.findViewById(id)).setText(text);
    }

    /**
     * The validation loop calls this once per step, so every submit reaches the activity's checks
     * instead of being dropped as a repeat click.
     */
    static void submit(RetrieveAssetsActivity r) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the 500 ms click guard
        click(r.findViewById(R.id.submit));
    }

    /**
     * Opens RetrieveAssetsActivity for S2 and checks its header fields. It then fills the form one
     * field per step, and each submit must toast the next missing or invalid field while S2 stays
     * at status 0. Only with the address filled does S2 reach status 4. Its stored address has 省
     * and 市 added after the typed province and city: 浙江 + 杭州 + 西湖路1号 gives 浙江省杭州市西湖路1号.
     */
    @Test
    public void retrieveAnAssetWithItsAddress() throws Exception {
        AssetScreens s = AssetScreens.open();
        click(row(s.tab(0), "S2"), R.id.recovery_assets);
        click(dialog(MsgDialog.class).findViewById(R.id.retrieve));
        RetrieveAssetsActivity r = Host.start(Host.next(s.main));
        View v = r.findViewById(android.R.id.content);
        assertEquals("往期拍品 2", text(v, R.id.goods_name));
        assertEquals("场次编号：A302", text(v, R.id.session_no));
        assertTrue(text(v, R.id.asset_date).matches("\\d{4}-\\d\\d-\\d\\d")); // the row's asset date
        assertEquals("￥120.00", text(v, R.id.earnest_money));
        assertEquals("￥20.00", text(v, R.id.clinch_money));

        // Each row holds the field's id name, the text to type and the expected toast. Fields stay
        // filled from earlier steps, so the second row fails only on the empty phone. 12345 fails
        // the phone format check and 13800000000 passes it.
        String[][] steps = {{"name", "", "请输入收货人姓名"}, {"name", "张三", "请输入收货人电话"}, {"tel", "12345", "收货人电话格式错误"},
                {"tel", "13800000000", "请输入收货地址省份"}, {"province", "浙江", "请输入收货城市"}, {"city", "杭州", "请输入收货地址"}};
        for (String[] st : steps) {
            // AssetListTest.id turns the field name into its resource id at run time.
            type(r, AssetListTest.id(st[0]), st[1]);
            submit(r);
            Host.toast(st[2]);
        }
        assertEquals(0, server.state.assets.get("S2").status);
        type(r, R.id.address, "西湖路1号");
        submit(r);
        Host.toast("资产取回成功");
        assertTrue(r.isFinishing());
        AuctionState.Asset s2 = server.state.assets.get("S2");
        assertEquals(4, s2.status);
        assertEquals("张三", s2.fullName);
        assertEquals("13800000000", s2.mobile);
        assertEquals("浙江省杭州市西湖路1号", s2.address);

        AssetDetailsActivity d = s.details("S3"); // the held details hand the same screen their asset
        click(d.findViewById(R.id.retrieve_assets));
        // The details' retrieve button must start RetrieveAssetsActivity with assetId S3 and
        // finish the details screen.
        Intent next = Host.next(d);
        assertEquals(RetrieveAssetsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S3", next.getStringExtra("assetId"));
        // S3 shows 120.00 where S2 showed 20.00, so the screen fills this field from the asset it
        // was given.
        assertEquals("￥120.00", text(Host.start(next).findViewById(android.R.id.content), R.id.clinch_money));
        assertTrue(d.isFinishing());
    }

    /**
     * S4 is waiting with 54 days left. Using the first card in the sheet, a 10-day card, brings it
     * to 44 days and leaves one propId 1 card for user 8269. On the waiting row, apply_transfer
     * then opens a web page whose url carries S4's turnAuctionId and auction A304.
     */
    @Test
    public void accelerateAndInviteFromTheWaitingRow() throws Exception {
        AssetScreens s = AssetScreens.open();
        AssetListFragment all = s.tab(0);
        View waiting = row(all, "S4");
        assertTrue(text(waiting, R.id.text_down).startsWith("54天"));
        click(waiting, R.id.accelerate);
        BottomPropDialog p = Host.await(() -> dialog(BottomPropDialog.class));
        RecyclerView cards = p.findViewById(R.id.recycler_card);
        assertEquals(4, cards.getAdapter().getItemCount()); // 10-day, 30-day, max, the prop set 8 (18 left out)
        click(cards.findViewHolderForAdapterPosition(0).itemView);
        click(p.findViewById(R.id.submit));
        Host.until(() -> text(row(all, "S4"), R.id.text_down).startsWith("44天"));
        // AuctionState's cards map is private, so it is read by reflection; it is keyed by user
        // id.
        Map<String, List<AuctionState.Card>> left = ReflectionHelpers.getField(server.state, "cards");
        for (AuctionState.Card c : left.get("8269"))
            if (c.propId == 1) assertEquals(1, c.number); // one of the two 10-day cards used

        // On a waiting row this button leads to a web page intent, not to ConfirmTransferDialog as
        // it did for held S2.
        click(row(all, "S4"), R.id.apply_transfer);
        Intent web = Host.next(s.main);
        assertEquals("http://h.auction.example/#/assistDay?turnAuctionId=" + server.state.assets.get("S4").turnAuctionId + "&auctionId=A304",
                web.getStringExtra("url"));
    }
}
