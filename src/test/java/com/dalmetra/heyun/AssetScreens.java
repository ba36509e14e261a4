package com.dalmetra.heyun;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.heyun.comm.PayTypeConfig;
import com.dalmetra.heyun.entity.AssetListEntity;
import com.dalmetra.heyun.ui.activitys.AssetDetailsActivity;
import com.dalmetra.heyun.ui.activitys.MainActivity;
import com.dalmetra.heyun.ui.fragments.AssetListFragment;
import com.dalmetra.heyun.ui.fragments.PropertyFragment;
import com.dalmetra.standin.AuctionState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The assets tab as the user reaches it: logged in as 8269, MainActivity, tab 资产, its six list pages. */
class AssetScreens {
    MainActivity main;
    PropertyFragment property;

    /** Logs in, opens MainActivity and taps the 资产 tab. */
    static AssetScreens open() throws Exception {
        Host.login();
        SpUtils.putBoolean(SPKeyConfig.FIRST, true);
        AssetScreens s = new AssetScreens();
        s.main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Host.tab(s.main, 1);
        ViewPager pager = s.main.findViewById(android.R.id.tabcontent);
        s.property = (PropertyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        return s;
    }

    /** Taps list tab i (全部, 待付款, 已持有, 转拍中, 已转拍, 已取回) and waits for its rows. */
    AssetListFragment tab(int i) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) property.getView().findViewById(R.id.slid_layout)).getChildAt(0);
        click(tabs.getChildAt(i));
        ViewPager pager = property.getView().findViewById(R.id.view_page);
        AssetListFragment f = (AssetListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        Host.until(() -> f.getView() != null && count(f) > 0);
        return f;
    }

    static RecyclerView list(AssetListFragment f) {
        return f.getView().findViewById(R.id.asset_vp_recycler);
    }

    static int count(AssetListFragment f) {
        return list(f).getAdapter().getItemCount();
    }

    /** Row i, scrolled into view. */
    static View row(AssetListFragment f, int i) {
        RecyclerView rv = list(f);
        rv.scrollToPosition(i);
        Host.idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The row of an asset id, found through the rows' own beans. */
    static View row(AssetListFragment f, String assetId) {
        RecyclerView rv = list(f);
        List<?> data = ((BaseAdapter<?>) rv.getAdapter()).getDataList();
        for (int i = 0; i < data.size(); i++)
            if (((AssetListEntity.DataBean.ListBean) data.get(i)).getAssetId().equals(assetId)) return row(f, i);
        throw new AssertionError("no row " + assetId);
    }

    static void click(View v) {
        v.performClick();
        Host.idle();
    }

    static void click(View root, int id) {
        click(root.findViewById(id));
    }

    static String toast() {
        Host.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Copies a seeded asset under a new id (more rows than a page). */
    static void copy(AuctionState state, String from, String id) throws Exception {
        AuctionState.Asset src = state.assets.get(from), c = new AuctionState.Asset();
        for (Field f : AuctionState.Asset.class.getDeclaredFields())
            ReflectionHelpers.setField(c, f.getName(), ReflectionHelpers.getField(src, f.getName()));
        c.id = id;
        state.assets.put(id, c);
    }

    /** Opens the details of an asset the way its list row does. */
    AssetDetailsActivity details(String assetId) throws Exception {
        click(row(tab(0), assetId));
        AssetDetailsActivity d = Host.start(Host.next(main));
        Host.until(() -> Host.text(d, R.id.goods_name).length() > 0 || statusOf(d) == 2);
        return d;
    }

    static int statusOf(AssetDetailsActivity d) {
        return d.getIntent().getIntExtra("status", 0);
    }

    /**
     * Stands at the hand-over to the Alipay SDK (PayTask.payV2 is not run here): takes the order
     * PayTypeConfig.zfbPay is given, and feeds the screen's own Handler the SDK's result map.
     */
    static class Alipay extends PayTypeConfig {
        final List<String> orders = new ArrayList<>();
        final PayTypeConfig app;

        Alipay(Activity activity, Object screen) throws Exception {
            super(activity);
            app = ReflectionHelpers.getField(screen, "payConfig");
            ReflectionHelpers.setField(screen, "payConfig", this);
        }

        @Override
        public void zfbPay(String orderInfo) {
            orders.add(orderInfo);
        }

        /** The out_trade_no of the order handed over. */
        String order() {
            Host.until(() -> !orders.isEmpty());
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("&out_trade_no=(\\w+)").matcher(orders.get(0));
            assertTrue(orders.get(0), m.find());
            return m.group(1);
        }

        /** What payV2 returns after the user's Alipay screen, posted as zfbPay's thread does. */
        void result(String status) throws Exception {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = Collections.singletonMap("resultStatus", status);
            ((Handler) ReflectionHelpers.getField(app, "mHandler")).sendMessage(msg);
            Host.idle();
        }
    }
}
