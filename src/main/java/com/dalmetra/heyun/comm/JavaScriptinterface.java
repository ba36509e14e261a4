/*
 * Bridges a web page in a WanWebView to native screens, login, sharing and Alipay payment. The
 * page calls the @JavascriptInterface methods with JSON strings, which are parsed with GsonUtil
 * into entities. UI work is moved to the activity's UI thread, and results go back to the page by
 * loading a javascript: URL on the view. goPay starts a payment and, once it succeeds, checks the
 * auction and opens its room, retrying failed checks through the shared map and failure counter.
 */
package com.dalmetra.heyun.comm;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.dalmetra.comm.base.ActivityManagers;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.comm.util.GsonUtil;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.weight.UIAlertView;
import com.dalmetra.comm.weight.WanWebView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.DataEntity;
import com.dalmetra.heyun.entity.PayJsEntity;
import com.dalmetra.heyun.entity.ShareEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;
import com.dalmetra.heyun.ui.dialogs.LoginDialog;
import com.dalmetra.heyun.ui.dialogs.ShareDialog;

import java.util.HashMap;
import java.util.Map;

public class JavaScriptinterface {
    /**
     * Used both to call back into the page and to schedule retried checks on its thread.
     */
    private WanWebView wanWebView;
    /**
     * Built on the first toLogin call and reused, so repeated calls show one dialog object.
     */
    private LoginDialog loginDialog;
    private Activity context;
    /**
     * Replaced on every goPay; only the latest payment's callback is held here.
     */
    private PayTypeConfig payConfig;
    /**
     * Shared request map for checkAuction, cleared at the start of each call so retries send fresh
     * values.
     */
    private Map<String,Object> map = new HashMap<>();

    /**
     * The last user-info response serialised for the page; the posted runnable reads it when it
     * runs.
     */
    private String userInfo;
    // Checks of the paid auction that failed for another reason than a started auction.
    private int checkFailures;

    public JavaScriptinterface(WanWebView wanWebView, Activity context) {
        this.wanWebView = wanWebView;
        this.context = context;
    }

    @JavascriptInterface
    public void getUserInfo(){
        LogUtil.e("调用getUserInfo");
        // Without a stored token nothing is fetched and the page receives no getUserInfo callback.
        if(!TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN))){
            getUserData();
        }
    }

    @JavascriptInterface
    public void toLogin(){
        LogUtil.e("TOLOGIN");
        // Bridge calls come on the WebView's own thread; the dialog is built and shown on the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loginDialog==null){
                    loginDialog = new LoginDialog(context);
                }
                loginDialog.show();
            }
        });
    }
    @JavascriptInterface
    public void goOut(){
        // Stored preferences, the token included, are cleared first, so a later getUserInfo call
        // from the page fetches nothing.
        SpUtils.clearAll();
        ActivityManagers.getInstance().finishAllActivity();
        Skip.toLogin(context);
    }

    @JavascriptInterface
    public void goPage(String dataStr){
        LogUtil.e("goPage:"+dataStr);
        // The url field wins: when it is non-empty the page number is ignored and a web route is
        // opened, with an empty title if none was sent.
        DataEntity dataEntity = GsonUtil.gson().fromJson(dataStr, DataEntity.class);
        if(!TextUtils.isEmpty(dataEntity.getUrl())){
            LogUtil.e(dataStr);
            Skip.getInstance().toWebPath("http://h.auction.example/#/"+dataEntity.getUrl(),dataEntity.getTitle()!=null?dataEntity.getTitle():"");
        }else {
            // Page numbers 0 to 5 open native screens and any other number does nothing; cases 0
            // to 4 open from the current activity in ActivityManagers, not from this bridge's
            // activity.
            int  page = Integer.valueOf(dataEntity.getPage().toString());
            switch (page){
                case 0:
                    Skip.getInstance().toMain(ActivityManagers.getInstance().currentActivity(),dataEntity.getData().getIndex());
                    break;
                case 1:
                    Skip.getInstance().toOrdinaryAuctionHouse(ActivityManagers.getInstance().currentActivity(),dataEntity.getData().getAuctionId());
                    break;
                case 2:
                    Skip.getInstance().toHundredAuctionHouse(ActivityManagers.getInstance().currentActivity(),dataEntity.getData().getAuctionId());
                    break;
                case 3:
                    //资产详情
                    Skip.getInstance().toAssetDetails(ActivityManagers.getInstance().currentActivity(),dataEntity.getData().getAuctionId(),-1,"");
                    break;
                case 4://个人资料页
                    Skip.getInstance().toHead(ActivityManagers.getInstance().currentActivity());
                    break;
                case 5://登录页面
                    Skip.getInstance().toLogin(context);
                    break;
            }

        }
    }

    @JavascriptInterface
    public void goPay(String dataStr){
        LogUtil.e("goPay:"+dataStr);
        PayJsEntity data = GsonUtil.gson().fromJson(dataStr, PayJsEntity.class);
        payConfig = new PayTypeConfig(context);
        // Only pay type 3 starts an Alipay payment; for other types a callback is set but nothing
        // here will fire it.
        if(data.getPayType()==3){
            payConfig.zfbPay(data.getOrderNo());
        }
        payConfig.setZFBCallBack(new PayTypeConfig.OnZFBCallBack() {
            @Override
            public void onSuccess() {
                // Resets the retry counter so each successful payment gets its own three check
                // attempts.
                checkFailures = 0;
                // Argument 1 makes a successful check open the auction room for the page that the
                // JSON named.
                checkAuction(data,1);
                ToastUtil.getInstance().toast("支付成功");
            }

            @Override
            public void onCancel() {
                ToastUtil.getInstance().toast("支付取消");
            }

            @Override
            public void onFail() {
                ToastUtil.getInstance().toast("支付失败");
            }
        });
    }

    @JavascriptInterface
    public void showShare(String shareStr){
        LogUtil.e("share"+shareStr);
        ShareEntity data = GsonUtil.gson().fromJson(shareStr, ShareEntity.class);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog shareDialog = new ShareDialog(context);
                shareDialog.shareData(data.getTitle(),data.getUrl(),data.getData(),data.getIcon(),data.getType());
                shareDialog.show();
            }
        });
    }

    private void getUserData() {
        // Its own map: this runs on the bridge's thread, while the payment check fills the shared one on the UI thread.
        Map<String,Object> map = new HashMap<>();
        map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
        APIHost.getHost().getUserInfo("user/getUserInfo", map).compose(RxScheduler.Obs_io_main()).subscribe(new ResultSubscriber<UserInfoEntity>(false) {
            @Override
            public void onNext(UserInfoEntity entity) {
                super.onNext(entity);
                // The token and a device name of "Android" are written into the decoded data
                // before it is serialised.
                entity.getData().setToken(SpUtils.getString(SPKeyConfig.USER_TOKEN));
                entity.getData().setDev("Android");
                // The whole response entity is serialised, and JSON is a valid JS object literal,
                // so it can be pasted straight into the call below.
                userInfo = new Gson().toJson(entity);
                LogUtil.e("获取后端getUserInfo结果");
                //加载JS代码
                wanWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("回调前端getUserInfo结果");
                        // Runs the page's global getUserInfo function with the response object as
                        // its argument.
                        wanWebView.loadUrl("javascript:getUserInfo("+userInfo+")");
                    }
                });
            }
            @Override
            public void onError(Throwable e) {
                // A null error is dropped instead of being passed to ResultSubscriber.
                if(e!=null)
                    super.onError(e);
            }
        });
    }

    private void checkAuction(PayJsEntity data, int i) {
        map.clear();
        map.put("auctionId",data.getAuctionId());
        map.put("userId",SpUtils.getString(SPKeyConfig.USER_ID));
        APIHost.getHost().checkAuction("goods/in/auction/detail",map).compose(RxScheduler.Obs_io_main()).subscribe(new ResultSubscriber<BaseEntity>(false) {
            @Override
            public void onNext(BaseEntity entity) {
                // Any other value of i only checks; callers here always pass 1. Page values other
                // than 1 or 2 open nothing.
                if(i==1){
                    switch (data.getPage()){
                        case 1:
                            Skip.toOrdinaryAuctionHouse(context, data.getAuctionId());
                            break;
                        case 2:
                            Skip.toHundredAuctionHouse(context, data.getAuctionId());
                            break;
                    }

                }
            }
            @Override
            public void onError(Throwable e) {
                // Comparing from the literal side keeps a null message from throwing.
                if("竞拍已开始".equals(e.getMessage())){
                    new UIAlertView.Builder(context)
                            .setTitle(R.string.prompt_title)
                            .setMessage("当前场次已开始，无法进入，保证金已退还至余额")
                            .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirm opens the main screen with index 0 before closing
                                    // the dialog.
                                    Skip.toMain(context,0);
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }else if(++checkFailures < 3){
                    // Asked again a second later, three times in all, then the reason is shown.
                    wanWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkAuction(data,i);
                        }
                    },1000);
                }else {
                    // The counter reaches 3 on the third failed check: failures 1 and 2 each
                    // schedule a retry, and failure 3 shows the server's message here.
                    ToastUtil.getInstance().toast(e.getMessage());
                }
            }
        });
    }

}
