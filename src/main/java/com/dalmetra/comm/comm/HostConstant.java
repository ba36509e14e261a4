/*
 * Central list of API hosts, relative endpoint paths and network settings. Endpoint paths carry no
 * host; getHost supplies the base, read from a system property on each call with TEST_HOST as the
 * fallback. FILE_APK ties class initialization to an already-set application context.
 */
package com.dalmetra.comm.comm;

import com.dalmetra.comm.base.GlobalContext;

public class HostConstant {


    public static final String TEST_HOST =  "https://api.auction.example";
    /**
     * 预发host
     */
    public static final String PRE_HOST = "https://api.auction.example";
    /**
     * H5
     */
    public static final String H5 =  "http://h.auction.example/#/";

    /**
     * This is a compile-time constant, so every class that reads it gets the value fixed at build
     * time, and changing it means recompiling those classes.
     */
    public static final boolean ISLOG = true;

    public static final int CODE = 0;

    //获取持有中资产
    public static final String USER_ASSET_LIST = "asset/listUserAsset";

    //图片服务器头
    public static final  String HEAD = "http://203.0.113.10:9998/jada/upload/ossup.do?json={'app':'YOUR_APP_ID','key':'YOUR_UPLOAD_KEY'}";

    //获取资产详情
    public static final String USER_ASSET_DETAILS = "asset/detail";

    //直接进入拍卖
    public static final String CLICK_AUCTION = "auction/in/clickAuction";

    //获取竞价记录
    public static final String AUCTION_RECORD = "auction/in/getOfferRecord";

    //登陆
    public static final String LOGIN = "member/login";

    //发送验证码
    public static final String SEND_LOGIN_CODE = "member/sendSmsCode";

    //获取用户信息
    public static final String USER_INFO = "user/getUserInfo";

    //获取竞拍详情
    public static final String BID_DETAILS = "auction/auctionDetail";

    //支付接口
    public static final  String AUCTION_PAY = "pay/auction";

    //预览拍品是否是竞拍
    public static final String USER_EXIST = "order/exist";

    //检查改商品是否在竞拍
    public static final String CHECK_AUCTION = "goods/in/auction/detail";

    //退出拍卖
    public static final String AUCTION_EXIT = "auction/exit";

    //首页
    public static final String USER_HOME = "";

    //结算
    public static final String AUCTION_SETTLEMENT = "auction/in/settle";

    //获取道具
    public static final String USER_PROP = "prop/listUserProp";

    //使用道具
    public static final String EMPLOY_PROP = "user/usePropCard";

    //获取用户加速卡接口
    public static final String USER_ACCELERATE_CARD = "asset/listUserCard";

    //使用加速卡接口
    public static final String EMPLOY_ACCELERATE_CARD = "asset/userSpeedUpCard";

    /**
     * This constant has no path comment of its own, and its path differs from the
     * recallTurnAuction path that the two constants after it share.
     */
    public static final String CHANGE_ASSET = "asset/changeAssetStatus";

    //修改用户信息
    public static final String CHANG_USER_INFO = "user/updateUserInfo";

    //退拍
    public static final String RETURN_ASSET = "asset/recallTurnAuction";

    //移交拍卖
    public static final String TURN_AUCTION = "asset/recallTurnAuction";

    //版本升级
    public static final String SYS_VERSION= "sys/version";


    /**
     * TEST_HOST, unless the system property dalmetra.api.host names another host.
     */
    public static String getHost() {
        // Nothing is cached here, so setting the dalmetra.api.host property, whether on the
        // command line or through System.setProperty before a request, redirects every later call.
        return System.getProperty("dalmetra.api.host", TEST_HOST);
    }



    /**
     * This field is computed when the class initializes, so GlobalContext.mContext must already be
     * set before the first call to getHost or use of this field; the literal String constants are
     * compile-time constants and do not trigger that initialization. If getExternalFilesDir
     * returns null, as it can when shared storage is unavailable, initialization throws
     * NullPointerException.
     */
    public final static String FILE_APK=GlobalContext.mContext.getExternalFilesDir(null).getAbsolutePath() + "/shuangpai.apk";


    public static final long DEFAULT_KEEP_ALIVE_DURATION = 8;

    public static final int DEFAULT_MAX_IDLE_CONNECTIONS = 5;

    public static final int DEFAULT_TIMEOUT = 120;



}
