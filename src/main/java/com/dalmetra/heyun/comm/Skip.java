/*
 * Static helpers that build explicit Intents for the app's screens, attach each screen's arguments
 * as extras under fixed string keys, and start them at once. The receiving activity must read the
 * same keys and types written here, so renaming a key on either side breaks the hand-off silently.
 * toWebPath resolves its Context from ActivityManagers, while every other helper uses the Context
 * the caller passes. A lazily created instance is also available through getInstance, though the
 * navigation methods are static and need none.
 */
package com.dalmetra.heyun.comm;

import android.content.Context;
import android.content.Intent;

import com.dalmetra.comm.base.ActivityManagers;
import com.dalmetra.heyun.ui.activitys.AssetDetailsActivity;
import com.dalmetra.heyun.ui.activitys.HeadActivity;
import com.dalmetra.heyun.ui.activitys.HundredAuctionHouseActivity;
import com.dalmetra.heyun.ui.activitys.LoginActivity;
import com.dalmetra.heyun.ui.activitys.MainActivity;
import com.dalmetra.heyun.ui.activitys.OrdinaryAuctionHouseActivity;
import com.dalmetra.heyun.ui.activitys.RetrieveAssetsActivity;
import com.dalmetra.heyun.ui.activitys.WebViewActivity;

public class Skip {

    /**
     * web_activity
     */
    public static void toWebPath(String url, String title) {
        // With no Context argument, this takes whichever activity ActivityManagers reports as
        // current, so it depends on an activity being tracked at the moment of the call.
        Context activity = ActivityManagers.getInstance().currentActivity();
        // The url and title extras are read by WebViewActivity under exactly these keys.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 首页
     */
    public static void toMain(Context mContext, int tabIndex) {
        // The tab index travels under the key "index". No extra flags are set, so mContext
        // should be an Activity: starting an activity from a non-Activity Context without
        // FLAG_ACTIVITY_NEW_TASK fails.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("index", tabIndex);
        mContext.startActivity(intent);
    }


    /**
     * 首页
     */
    public static void toMain(Context mContext, int tabIndex, String msgId) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("index", tabIndex);
        // The message id goes under the key "url", not a key of its own, so MainActivity must read
        // "url" to get it back.
        intent.putExtra("url", msgId);
        mContext.startActivity(intent);
    }

    /**
     * 资产详情页面
     */
    public static void toAssetDetails(Context mContext, String auctionId, int status, String assetId) {
        // status is an int extra while auctionId and assetId are strings, so the receiver must use
        // the matching getter for each.
        Intent intent = new Intent(mContext, AssetDetailsActivity.class);
        intent.putExtra("auctionId", auctionId);
        intent.putExtra("status", status);
        intent.putExtra("assetId", assetId);
        mContext.startActivity(intent);
    }

    /**
     * 登录
     */
    public static void toLogin(Context mContext) {
        // Carries no extras, so LoginActivity starts with no arguments.
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 找回资产
     */
    public static void toRetrieveAssets(Context mContext, String id, String img, String titleName, String goodsNo, String auctionNo, String assetTime, String currentPrice, String endPrice) {
        Intent intent = new Intent(mContext, RetrieveAssetsActivity.class);
        // Positional string parameters are easy to swap. Prices and assetTime are passed as
        // strings, not numbers.
        intent.putExtra("assetId", id);
        intent.putExtra("dataImg", img);
        intent.putExtra("dataName", titleName);
        intent.putExtra("dataNo", goodsNo);
        // auctionNo is stored as "dataID", and the id parameter is stored as "assetId", so the key
        // names do not follow the parameter names.
        intent.putExtra("dataID", auctionNo);
        intent.putExtra("dataTime", assetTime);
        intent.putExtra("dataMoney", currentPrice);
        intent.putExtra("dataPrice", endPrice);
        mContext.startActivity(intent);
    }

    /**
     * 拍卖大厅
     */
    public static void toOrdinaryAuctionHouse(Context mContext, String id) {
        Intent intent = new Intent(mContext, OrdinaryAuctionHouseActivity.class);
        // Both auction-house helpers send the id under "auctionId" and differ only in the target
        // activity.
        intent.putExtra("auctionId", id);
        mContext.startActivity(intent);
    }

    public static void toHundredAuctionHouse(Context mContext, String id) {
        Intent intent = new Intent(mContext, HundredAuctionHouseActivity.class);
        intent.putExtra("auctionId", id);
        mContext.startActivity(intent);
    }

    public static void toHead(Context mContext) {
        Intent intent = new Intent(mContext, HeadActivity.class);
        mContext.startActivity(intent);
    }


    private final static String PACKAGE_URL_SCHEME = "package:";

    private static Skip instance;

    public Skip() {
    }

    /**
     * Creates a Skip the first time instance is null and afterward returns the stored one.
     */
    public static Skip getInstance() {

        if (instance == null)
            synchronized (Skip.class) {
                instance = new Skip();
            }

        return (instance);
    }
}
