/*
 * Bottom sheet that shares a title, link, text and icon through ShareUtils to WeChat chat or
 * moments, copies the link, or opens a SaveBitMapDialog with a QR code of the link. onClick reads
 * the fields stored by shareData, so they are null until it is called. Every option closes this
 * sheet after acting. Share results come back to platformActionListener, which logs them and shows
 * a toast on failure or cancel.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalmetra.comm.base.GlobalContext;
import com.dalmetra.comm.util.ShareUtils;
import com.dalmetra.comm.util.StringUtil;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.heyun.R;

import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private TextView share_wechat;
    private TextView share_wechat_moments;
    private TextView share_qq;
    private TextView share_sina_weibo;
    private TextView share_clear;

    private String shareTitle;   //分享标题
    private String shareUrl;   //分享路径
    private String shareContent;   //分享内容
    private String shareIcon;   //图标
    private SaveBitMapDialog saveDialog;
    /**
     * Passed on to SaveBitMapDialog to pick its background.
     */
    private int type;
    private static ShareDialog shareDialog;
    private Context context;

    public ShareDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    /**
     * Returns the static instance when one is held, otherwise a new dialog built with the given
     * context.
     */
    public static ShareDialog getInstance(Context context) {
        if (shareDialog == null) {
            return new ShareDialog(context);
        }

        return shareDialog;
    }

    public void shareData(String shareTitle, String shareUrl, String shareContent, String shareIcon, int type) {
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareContent = shareContent;
        this.shareIcon = shareIcon;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = GlobalContext.sw;
        window.setAttributes(attributes);

        share_wechat = findViewById(R.id.share_wechat);
        share_wechat_moments = findViewById(R.id.share_wechat_moments);
        share_qq = findViewById(R.id.share_copy);
        share_sina_weibo = findViewById(R.id.share_sina_weibo);
        share_clear = findViewById(R.id.share_clear);


        share_wechat.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_wechat_moments.setOnClickListener(this);
        share_sina_weibo.setOnClickListener(this);
        share_clear.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Each branch closes this sheet; the save branch's dialog is a separate window and stays
        // on screen.
        int id = v.getId();
        //微信
        if (id == R.id.share_wechat) {
            ShareUtils.shareWechat(shareTitle, shareUrl, shareContent, shareIcon, platformActionListener);
            dismiss();
        //朋友圈
        } else if (id == R.id.share_wechat_moments) {
            ShareUtils.shareWechatFriend(shareTitle, shareUrl, shareContent, shareIcon, platformActionListener);
            dismiss();
        //保存相册
        } else if (id == R.id.share_copy) {
            getPermission();
            dismiss();
        //复制链接
        } else if (id == R.id.share_sina_weibo) {
            StringUtil.copy(shareUrl);
            dismiss();
        } else if (id == R.id.share_clear) {
            dismiss();
        }

    }


    /**
     * Only checks the write storage permission and does not request it: when it is missing, a
     * toast appears and nothing is saved.
     */
    public void getPermission() {

        //检查读写权限
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.getInstance().toast("应用缺少读写权限");
            return;
        }

        // The save dialog is created once and reused for later saves, each time with the current
        // link and type.
        if (saveDialog == null){
            saveDialog = new SaveBitMapDialog(context);
        }
        saveDialog.setData(shareUrl,type);

    }


    /**
     * A field, so the same listener serves every share call; success is only logged, while errors
     * and cancels also show a toast.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.e("ShareDialog", "分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The log line carries the error message and the platform action code i.
            Log.e("ShareDialog", "分享失败" + throwable.getMessage() + "   i = " + i);
            ToastUtil.getInstance().toast("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.e("ShareDialog", "分享取消");
            ToastUtil.getInstance().toast("分享取消");
        }
    };

}
