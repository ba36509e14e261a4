/*
 * Robolectric tests of the assets tab: the property overview with its total income and income
 * cards, the six list tabs filtered by status, and the row fields and countdowns. They also cover
 * paging and refresh, and the help dialogs. Each test opens the screens through
 * AssetScreens.open(), sometimes after seeding server.state or ApiServer.versionDesc. It then
 * compares what the fragments show with values read or computed from that state. settle() drives
 * the refresh layout's animations, and id() finds views by resource name; AssetActionsTest uses
 * id() as well.
 */
package com.dalmetra.heyun;

import static com.dalmetra.heyun.AssetScreens.*;
import static com.dalmetra.heyun.Host.dialog;
import static com.dalmetra.heyun.Host.text;
import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.comm.GlobalManager;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.heyun.ui.dialogs.BottomPropDialog;
import com.dalmetra.heyun.ui.dialogs.MsgDialog;
import com.dalmetra.heyun.ui.fragments.AssetListFragment;
import com.dalmetra.standin.ApiServer;
import com.dalmetra.standin.AuctionState;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J15 the assets overview and income cards, J16 the six list tabs, J23 the help texts of the tab. */
@RunWith(RobolectricTestRunner.class)
public class AssetListTest {
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /** Lets the refresh layout's animations run their course, until the condition holds (30 s at most). */
    static void settle(java.util.function.BooleanSupplier done) {
        // The loop runs at least 30 rounds even when done already holds, so settle(() -> true)
        // simply lets 3 s of looper time pass (30 × 100 ms). After 300 rounds, or 30 s of looper
        // time, it fails.
        for (int i = 0; i < 30 || !done.getAsBoolean(); i++) {
            if (i > 300) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Idling the looper moves only the simulated clock, so the short wall-clock sleep lets
            // work off the main thread move on between steps.
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * Collects each row's status label in list order, so a whole tab can be compared with one
     * list.
     */
    static List<String> labels(AssetListFragment f) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < count(f); i++) l.add(text(row(f, i), R.id.asset_status_name));
        return l;
    }

    /**
     * The expected total comes from calling AuctionState's private totalIncome for user 8269, so
     * it follows whatever the seeded state holds. In the income card sheet, submitting with no
     * card picked must toast a prompt. Picking the second of the three cards, the ×5 card, sets
     * held S2's flag to 5 and closes the sheet.
     */
    @Test
    public void overviewShowsTotalIncomeAndAnIncomeCardIsUsed() throws Exception {
        AssetScreens s = AssetScreens.open();
        View p = s.property.getView();
        BigDecimal total = ReflectionHelpers.callInstanceMethod(server.state, "totalIncome",
                ReflectionHelpers.ClassParameter.from(AuctionState.User.class, server.state.users.get("8269")));
        // Rounded half-up to two places to match the screen: 12.345 becomes "12.35" and 7 becomes
        // "7.00".
        String expected = total.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        Host.until(() -> text(p, R.id.total_revenue).equals(expected));
        assertEquals("累计总收益", text(p, R.id.total_revenue_tv));
        assertEquals(View.VISIBLE, p.findViewById(R.id.earnings).getVisibility());

        click(p, R.id.earnings);
        BottomPropDialog d = Host.await(() -> dialog(BottomPropDialog.class));
        RecyclerView cards = d.findViewById(R.id.recycler_card);
        assertEquals(3, cards.getAdapter().getItemCount()); // the ×2, ×5 and ×10 income cards
        click(d.findViewById(R.id.submit));
        Host.toast("请选择卡片");
        click(cards.findViewHolderForAdapterPosition(1).itemView);
        click(d.findViewById(R.id.submit));
        AuctionState.Asset held = server.state.assets.get("S2");
        Host.toast("使用成功");
        assertEquals(5, held.flag);
        assertFalse(d.isShowing());
    }

    /**
     * With versionDesc CLOSE, the app stores VERSION_SW as true, which the first wait checks. Tabs
     * 0 and 1 are selected only after that, so the property page shows again with the flag in
     * place: the earnings button and icon are gone and the total gets another label.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void reviewModeHidesTheCardUiAndNoCardsIsSaid() throws Exception {
        ApiServer.versionDesc = "CLOSE";
        AssetScreens s = AssetScreens.open();
        Host.until(() -> SpUtils.getBoolean(SPKeyConfig.VERSION_SW, false));
        Host.tab(s.main, 0);
        Host.tab(s.main, 1);
        View p = s.property.getView();
        assertEquals(View.GONE, p.findViewById(R.id.earnings).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.earnings_icon).getVisibility());
        assertEquals("金币总额：", text(p, R.id.total_revenue_tv));

        // no income card left: the tab says so instead of opening the sheet
        Map<String, List<AuctionState.Card>> cards = ReflectionHelpers.getField(server.state, "cards");
        for (AuctionState.Card c : cards.get("8269"))
            if (c.propId >= 4 && c.propId <= 6) c.number = 0;
        click(p, R.id.earnings);
        Host.toast("暂无可用收益卡");
    }

    @Test
    public void sixTabsListTheirStatuses() throws Exception {
        AssetScreens s = AssetScreens.open();
        assertEquals(Arrays.asList("已取回", "转拍完成", "正在转拍", "等待中", "持有中", "持有中", "待支付"), labels(s.tab(0)));
        assertEquals(Arrays.asList("待支付"), labels(s.tab(1)));
        assertEquals(Arrays.asList("持有中", "持有中"), labels(s.tab(2)));
        assertEquals(Arrays.asList("正在转拍", "等待中"), labels(s.tab(3)));
        assertEquals(Arrays.asList("转拍完成"), labels(s.tab(4)));
        assertEquals(Arrays.asList("已取回"), labels(s.tab(5)));
    }

    @Test
    public void rowsShowTheirStatusFieldsAndCountdowns() throws Exception {
        // Set before open() so that the list loads this time. At 20 s ahead the countdown is under
        // a minute, and the 25 s idle below goes past it.
        server.state.assets.get("S4").turnAt = System.currentTimeMillis() + 20_000;
        AssetScreens s = AssetScreens.open();
        AssetListFragment all = s.tab(0);
        View pay = row(all, "S1");
        // The asset number is read from the auction that S1 belongs to, looked up through
        // server.state.auction.
        assertEquals("资产编号：" + server.state.auction(server.state.assets.get("S1").auctionId).assetNumber, text(pay, R.id.goods_no));
        assertEquals("￥120.00", text(pay, R.id.clinch_price));
        assertEquals("￥50.00", text(pay, R.id.clinch_reward));
        assertEquals("￥20.00", text(pay, R.id.pay_price));
        // S1's pay window shows 23 in the hour field, matching the 0 days 23 hours countdown on
        // its details.
        assertEquals("23", text(pay, R.id.hour));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.bottom_pay_layout).getVisibility());
        assertEquals(View.GONE, row(all, "S2").findViewById(R.id.double_card).getVisibility());
        assertEquals(View.VISIBLE, row(all, "S3").findViewById(R.id.double_card).getVisibility()); // ×2 card running
        assertEquals("￥120.00", text(row(all, "S6"), R.id.day_profit));
        assertEquals("￥120.00", text(row(all, "S7"), R.id.purchase_price));

        // the waiting row counts down to its transfer date, then shows the transfer running (status 2)
        View waiting = row(all, "S4");
        assertTrue(text(waiting, R.id.text_down).startsWith("0天0时0分"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals("正在转拍", text(row(all, "S4"), R.id.asset_status_name));
    }

    /**
     * Six copies of S2 make 13 assets: the first page shows 10 and one load-more adds the last 3.
     * Removing the copies and refreshing leaves the 7 seeded rows. Removing tab 4's only asset
     * makes its refresh show the empty view. With a bad token, the refresh fails with a toast and
     * the layout returns to idle.
     */
    @Test
    public void pagesLoadMoreRefreshAndShowTheEmptyView() throws Exception {
        for (int i = 0; i < 6; i++) copy(server.state, "S2", "X" + i);
        AssetScreens s = AssetScreens.open();
        AssetListFragment all = s.tab(0);
        SmartRefreshLayout layout = all.getView().findViewById(R.id.smart_layout);
        assertEquals(10, count(all));
        layout.autoLoadMore();
        // The wait covers both the row count and the layout state, because the rows can arrive
        // before the load-more animation ends.
        settle(() -> count(all) == 13 && layout.getState() == RefreshState.None);
        layout.autoLoadMore(); // no more data: nothing asked
        settle(() -> true);
        assertEquals(13, count(all));

        for (int i = 0; i < 6; i++) server.state.assets.remove("X" + i);
        layout.autoRefresh();
        settle(() -> count(all) == 7 && layout.getState() == RefreshState.None);

        AssetListFragment done = s.tab(4); // its only asset goes: the refreshed tab shows the empty view
        SmartRefreshLayout doneLayout = done.getView().findViewById(R.id.smart_layout);
        assertEquals(View.GONE, done.getView().findViewById(R.id.no_data).getVisibility());
        server.state.assets.remove("S6");
        doneLayout.autoRefresh();
        settle(() -> count(done) == 0 && doneLayout.getState() == RefreshState.None);
        assertEquals(View.VISIBLE, done.getView().findViewById(R.id.no_data).getVisibility());

        GlobalManager.getInstance().setToken("expired"); // a failed refresh is toasted and stops spinning
        doneLayout.autoRefresh();
        settle(() -> "Token令牌失效".equals(toast()) && doneLayout.getState() == RefreshState.None);
    }

    /**
     * Each case is the row's asset, the help label's id name, the dialog title, the body's id name
     * and the body text; a null body is checked by a substring instead. Every help dialog must
     * close on submit, and Host.next must then be null, so no activity is started from it.
     */
    @Test
    public void helpTextsOpenTheirMessage() throws Exception {
        AssetScreens s = AssetScreens.open();
        AssetListFragment all = s.tab(0);
        String[][] cases = {{"S1", "clinch_reward_tv", "成交奖励", "head_msg", "我的成交奖励是多少？"},
                {"S1", "pay_price_tv", "待付金额", "bold_msg", "成交额-保证金=待付款额度"},
                {"S2", "total_earnings_price_tv", "累计收益", "bold_msg", "举牌奖+幸运奖+冠军奖+已获得的每日收益总额=当前资产累计收益"},
                {"S6", "day_profit_tv", "回款金额说明", "normal_msg", null}};
        // the retrieve prompt shares the help dialog; closing it must not leave 取回 on the help texts' 确定
        click(row(all, "S2"), R.id.recovery_assets);
        click(dialog(MsgDialog.class).findViewById(R.id.clear));
        for (String[] c : cases) {
            click(row(all, c[0]).findViewById(id(c[1])));
            MsgDialog d = dialog(MsgDialog.class);
            assertTrue(d.isShowing());
            assertEquals(c[2], text(d, R.id.title));
            String body = text(d, id(c[3]));
            assertTrue(body, c[4] == null ? body.contains("回款金额都为1400元") : body.equals(c[4]));
            click(d.findViewById(R.id.submit));
            assertFalse(d.isShowing());
            assertNull(Host.next(s.main));
        }
        // The income card icon on the property page opens the same MsgDialog with its own title
        // and heading.
        click(s.property.getView(), R.id.earnings_icon);
        MsgDialog d = dialog(MsgDialog.class);
        assertEquals("收益翻倍卡", text(d, R.id.title));
        assertEquals("什么是收益翻倍卡", text(d, R.id.head_msg));
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt name shows up as a missing view
     * rather than an error here.
     */
    static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.dalmetra.heyun");
    }
}
