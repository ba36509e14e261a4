/*
 * Hosts a WebView tab that loads a page URL passed in the arguments, with the stored user id and
 * token appended as query parameters. initView builds the URL and title. initData configures the
 * WebView and registers a JavaScriptinterface bridge before loading the page; the back button
 * walks web history before finishing the activity. Login events rebuild the URL from the original
 * argument and load it again; Refresh events of type 0 reload when a token exists. Same-host links
 * stay in the WebView, other links go to an ACTION_VIEW intent, and onDestroy empties, detaches
 * and destroys the WebView.
 */
package com.dalmetra.heyun.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalmetra.comm.base.BaseFragment;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.http.LoadingWait;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.weight.TitleView;
import com.dalmetra.comm.weight.WanWebView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.JavaScriptinterface;
import com.dalmetra.heyun.event.LoginRefreshEvent;
import com.dalmetra.heyun.event.Refresh;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFragment extends BaseFragment {

    private WanWebView mWebView;
    private TitleView titleView;
    /**
     * url starts as the argument and, after initView, carries the appended userId and token; it is
     * also the host reference used for link handling.
     */
    private String url="", title="";
    private Context context;
    private Intent intent;
    /**
     * Makes setUserVisibleHint reload only the first time the tab becomes visible.
     */
    private boolean isFirst = true;
    private ImageView black;
    /**
     * True between onPageStarted and onPageFinished; while it is set, shouldOverrideUrlLoading
     * lets the WebView follow navigations itself.
     */
    private boolean mIsPageLoading;

    /**
     * Both strings are stored with putSerializable and read back in initView and onEvent with
     * getString.
     */
    public static WebFragment newInstance(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("title", title);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        context = getActivity();
        mWebView = getView().findViewById(R.id.webView);
        titleView = getView().findViewById(R.id.title_view);
        titleView.setIconLeftVisibility();
        // The arguments are read only while url is still empty.
        if (TextUtils.isEmpty(url)) {
            url = getArguments().getString("url");
            title = getArguments().getString("title");
        }

        // Appends with & when the URL already has a query, otherwise starts one with ?: "page"
        // becomes "page?userId=42&token=abc", and "page?a=1" becomes
        // "page?a=1&userId=42&token=abc".
        if (url.contains("?")) {
            url +=  "&userId=" + SpUtils.getString(SPKeyConfig.USER_ID) +  "&token=" + SpUtils.getString(SPKeyConfig.USER_TOKEN);
        } else {
            url +=  "?userId=" + SpUtils.getString(SPKeyConfig.USER_ID) +  "&token=" + SpUtils.getString(SPKeyConfig.USER_TOKEN);
        }
        // the token is left out of the log
        LogUtil.e("请求地址："+url.split("&token=")[0]);
        // Initial title; onReceivedTitle later replaces it with the page's own title when a
        // non-empty one arrives.
        titleView.setTitle(title);
    }

    @Override
    public void initData() {

        // setting() runs before loadWeb(), so JavaScript and the bridge are in place when the page
        // loads.
        setting();
        loadWeb();
        titleView.setOnBarClick(new TitleView.OnBarClick() {
            @Override
            public void onGoBackClick() {
                // Back steps through the WebView's history first and finishes the activity only
                // when there is nothing to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onRightIconClick() {

            }
        });
    }

    @Override
    public boolean hasBusEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Refresh refresh) {
        // Only type 0 with a stored token reloads; other types and logged-out states are ignored.
        if (refresh == null) return;
        if (refresh.getType() == 0 && !TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN))) {
            mWebView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRefreshEvent event) {
        if (event == null)return;
        if (event.getLogin()){
            // Starts again from the argument URL so the query isn't appended twice, then adds the
            // current id and token.
            url = getArguments().getString("url");
            if (url.contains("?")) {
                url +=  "&userId=" + SpUtils.getString(SPKeyConfig.USER_ID) +  "&token=" + SpUtils.getString(SPKeyConfig.USER_TOKEN);
            } else {
                url +=  "?userId=" + SpUtils.getString(SPKeyConfig.USER_ID) +  "&token=" + SpUtils.getString(SPKeyConfig.USER_TOKEN);
            }
            LogUtil.e("刷新"+url.split("&token=")[0]);
            mWebView.loadUrl(url);
        }else {
            // On logout, the same keys are added with empty values and the page is loaded again.
            url = getArguments().getString("url");
            if (url.contains("?")) {
                url +=  "&userId=" +"" +  "&token=" +"";
            } else {
                url +=  "?userId=" + "" +  "&token=" + "";
            }
            LogUtil.e("刷新"+url);
            mWebView.loadUrl(url);        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only if a URL was built and this is the first visible call; later visibility
        // changes leave the page as it is.
        if (isVisibleToUser && !TextUtils.isEmpty(url) && isFirst) {
            isFirst = false;
            mWebView.reload();
        }
    }


    private void setting() {
        if (mWebView == null) {
            mWebView = getView().findViewById(R.id.webView);
            titleView = getView().findViewById(R.id.title_view);
        }
        WebSettings webSettings = mWebView.getSettings();

        // JavaScript is needed for the page scripts and the bridge added below.
        webSettings.setJavaScriptEnabled(true);

        // Wide viewport with overview mode lays the page out at its viewport width and zooms out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Zoom is turned off entirely, both pinch and on-screen controls.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        // DOM storage lets page scripts use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        // Exposes the bridge to page scripts as window.android; it is given this WebView and the
        // activity.
        mWebView.addJavascriptInterface(new JavaScriptinterface(mWebView, getActivity()), "android");

        // Loads the bundled asset page; initData calls loadWeb() straight after, which loads url
        // into the same WebView.
        mWebView.loadUrl("file:///android_asset/javascript.html");
    }


    private void loadWeb() {

        mWebView.loadUrl(url);

        // Logs the URL with everything from "&token=" onward cut off, e.g.
        // "page?userId=42&token=abc" logs as "page?userId=42".
        LogUtil.e("-----------URL-----------------",url.split("&token=")[0]);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // During a page load, returning false lets the WebView load the URL itself, so
                // redirects during loading stay in the WebView whatever their host.
                if (mIsPageLoading) {
                    return false;
                }
                //处理http和https开头的url: pages of the tab's own host stay here, with the bridge; other sites open in the browser
                if (null != url && url.startsWith("http") && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebFragment.this.url).getHost())) {
                    mWebView.loadUrl(url);
                    return true;
                }
                // Other URLs, including non-http schemes, go to an ACTION_VIEW intent. If no app
                // handles it, the exception is printed and the navigation still counts as handled.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the shared loading indicator for the duration of the page load.
                mIsPageLoading = true;
                LoadingWait.sharedInstance().start("");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Clears the flag and hides the indicator once the page is done.
                mIsPageLoading = false;
                LoadingWait.sharedInstance().stop();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Stops the indicator on load errors too, so it doesn't stay on screen.
                LoadingWait.sharedInstance().stop();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    // An empty page title keeps the title set in initView.
                    titleView.setTitle(title);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                LogUtil.e("webview", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // url here is the fragment field, not the page being loaded; the token part is cut
                // off before logging.
                LogUtil.e("Web加载进度" + newProgress + "  URL" + url.split("&token=")[0]);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                LogUtil.e("webView"+ message);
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
    public void onError(String message, int errCode) {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Blanks the page and history, then removes the WebView from its parent before
            // destroy(), which expects the WebView to be detached first.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            // Clearing the reference makes the null check above skip a second teardown.
            mWebView = null;
        }
        super.onDestroy();
    }
}
