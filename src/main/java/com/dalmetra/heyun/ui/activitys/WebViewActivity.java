/*
 * Hosts a web page inside the app, taking the address and title from the "url" and "title" Intent
 * extras. The current userId and token from SpUtils are appended to the address as query
 * parameters. initView builds that address and registers a JavaScript bridge named "android".
 * initData applies the WebView settings, loads the page and hooks the title bar's back button to
 * the page history. A WebViewClient keeps same-host http links in the view, sends all other links
 * to an ACTION_VIEW intent, and drives a shared LoadingWait indicator. A LoginRefreshEvent
 * rebuilds the address from the original extra and reloads it with fresh or empty credentials.
 */
package com.dalmetra.heyun.ui.activitys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalmetra.comm.base.BaseActivity;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.http.LoadingWait;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.weight.TitleView;
import com.dalmetra.comm.weight.WanWebView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.JavaScriptinterface;
import com.dalmetra.heyun.event.LoginRefreshEvent;
import com.dalmetra.heyun.ui.dialogs.SaveBitMapDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Intent需要传入：url 网址 ,title 标题
 */
public class WebViewActivity extends BaseActivity {
  /**
   * Holds the final address with credentials appended; shouldOverrideUrlLoading also uses its host
   * as the reference for which links stay inside the view.
   */
  private String url = "";         //加载的网址
    private Context context;
    private String title = "";
    /**
     * True between onPageStarted and onPageFinished; while it is set, link interception hands
     * navigation straight back to the WebView.
     */
    private boolean mIsPageLoading;
    private TitleView titleView;
    private Intent intent;
    private WanWebView mWebView;
    private ImageView black;
    private int type;
    private String shareUrl;
    private SaveBitMapDialog saveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initView() {
        context = this;
        // url starts as "", so the extras are read here unless url already has a value.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
        // Credentials are added with "&" when a query already exists and with "?" otherwise, so
        // "page?id=3" becomes "page?id=3&userId=…&token=…" and "page" becomes
        // "page?userId=…&token=…".
        if (url.contains("?")) {
            url += "&userId=" + SpUtils.getString(SPKeyConfig.USER_ID)
                    + "&token=" + SpUtils.getString(SPKeyConfig.USER_TOKEN);
        } else {
            url += "?userId=" + SpUtils.getString(SPKeyConfig.USER_ID)
                    + "&token=" + SpUtils.getString(SPKeyConfig.USER_TOKEN);
        }
        mWebView = findViewById(R.id.webView);
        //标题栏初始化
        titleView = findViewById(R.id.title_view);
        // The title extra may be missing; onReceivedTitle then fills the bar from the page.
        titleView.setTitle(title);

        // Page scripts reach JavaScriptinterface under the name "android". It is added before
        // loadWeb starts the first load.
        mWebView.addJavascriptInterface(new JavaScriptinterface(mWebView, this), "android");
    }

    @Override
    protected void initData() {
        // The settings are applied before loadWeb, so JavaScript and DOM storage are already on
        // for the first page.
        setting();
        loadWeb();
        titleView.setOnBarClick(new TitleView.OnBarClick() {
            @Override
            public void onGoBackClick() {
                // The back button first walks back through the page history and closes the screen
                // only when there is nothing left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    @Override
    public boolean hasBusEvent() {
        // Returning true to the base class's query marks this screen as one that takes bus events;
        // onEvent below is its subscriber.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRefreshEvent event) {
        if (event == null) {
            return;
        }
        // The address is rebuilt from the original extra rather than the current url, so
        // credentials are never appended twice on repeated refreshes.
        if (event.getLogin()) {//登录成功
            url = getIntent().getStringExtra("url");
            if (url.contains("?")) {
                url += "&userId=" + SpUtils.getString(SPKeyConfig.USER_ID)
                        + "&token=" + SpUtils.getString(SPKeyConfig.USER_TOKEN);
            } else {
                url += "?userId=" + SpUtils.getString(SPKeyConfig.USER_ID)
                        + "&token=" + SpUtils.getString(SPKeyConfig.USER_TOKEN);
            }
            LogUtil.e("刷新" + getIntent().getStringExtra("url"));
            mWebView.loadUrl(url);
        } else {//退出登录
            // After logout the same parameters are sent with empty values, giving
            // "page?userId=&token=".
            url = getIntent().getStringExtra("url");
            if (url.contains("?")) {
                url += "&userId="
                        + "&token=";
            } else {
                url += "?userId="
                        + "&token=";
            }
            LogUtil.e("刷新" + url);
            mWebView.loadUrl(url);
        }
    }

    private void setting() {
        // If the views were not looked up yet, they are found here so that the settings below have
        // a WebView to act on.
        if (mWebView == null) {
            mWebView = findViewById(R.id.webView);
            titleView = findViewById(R.id.title_view);
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);                        //设置支持js
        settings.setUseWideViewPort(true);                          //使用宽视口
        settings.setLoadWithOverviewMode(true);                     //缩放至屏幕大小
        settings.setSupportZoom(false);                             //不支持缩放
        settings.setBuiltInZoomControls(false);                    //不使用内置的缩放控件
        settings.setDisplayZoomControls(false);                     //隐藏原生的缩放控件
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);               //缓存模式
        settings.setAllowFileAccess(true);                          //支持文件读取
        settings.setDomStorageEnabled(true);                        //本地存储
        settings.setJavaScriptCanOpenWindowsAutomatically(true);    //支持通过js打开新窗口
        settings.setLoadsImagesAutomatically(true);                 //支持自动加载图片
        settings.setBlockNetworkImage(false);                       //设置是否从网络下载图片资源,不影响于网络连接状态
        settings.setDefaultTextEncodingName("utf-8");               //设置编码格式
        mWebView.setHorizontalScrollBarEnabled(false);              //设置水平滚动条不显示
        mWebView.setVerticalScrollBarEnabled(false);                //设置垂直滚动条不显示
    }

    private void loadWeb() {
        //重写WebViewClient
        LogUtil.e("webviewURL" + getIntent().getStringExtra("url"));
        mWebView.loadUrl(url);
        // This client decides which navigations stay in this view and shows or hides the loading
        // indicator for each page.
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * Pages of the opened page's host load in this view, where the bridge is, not in the
             * system browser; other sites and schemes leave for the app that handles them.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false during a load lets the WebView follow navigations, such as
                // redirects, on its own.
                if (mIsPageLoading) {
                    return false;
                }
                // The parameter url shadows the field, so the field is reached as
                // WebViewActivity.this.url. A null url, a non-http scheme such as "tel:", or a
                // different host goes to the system. If no app handles it, the exception is caught
                // and the link is dropped, because true is still returned.
                if (url == null || !url.startsWith("http") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebViewActivity.this.url).getHost())) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        webView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // A same-host http link is loaded here explicitly, and true is returned so the
                // WebView does not also load it.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsPageLoading = true;
                // The indicator is a shared singleton; onPageFinished or onReceivedError stops it.
                LoadingWait.sharedInstance().start("");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mIsPageLoading = false;
                LoadingWait.sharedInstance().stop();
                //加载完成
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The indicator is stopped on a resource error so that it does not remain on
                // screen if the page never finishes.
                LoadingWait.sharedInstance().stop();
                LoadingWait.sharedInstance().stop();
            }
        });

        //加载
        mWebView.setWebChromeClient(new WebChromeClient() {
            /**
             *  通过WebView的title获取网页标题
             */
            @Override
            public void onReceivedTitle(WebView view, String titles) {
                // The page's own title is used only when no title extra was given; an explicit
                // title always wins.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    titleView.setTitle(titles);
                }
            }

            /**
             *  显示加载进度
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e("Url" + getIntent().getStringExtra("url") + "    进度 " + newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
    }

    @Override
    public void onError(String msg, int code) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the WebView suspends and restarts its processing along
        // with the activity.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Teardown blanks the page and clears its history, then detaches the view from its
            // parent before destroy, since a WebView should be out of the view tree when
            // destroyed. mWebView is set to null before super.onDestroy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
