/*
 * Shows one shared loading dialog over the current activity and hides it again. A lazily created
 * singleton holds the Dialog. The first start builds it, and later calls only change its label
 * until stop dismisses it and clears the field, so the next start builds a new one. Cancelling the
 * dialog also goes through stop.
 */
package com.dalmetra.comm.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.R;
import com.dalmetra.comm.base.ActivityManagers;
import com.dalmetra.comm.base.GlobalContext;
import com.dalmetra.comm.util.StringUtil;

public class LoadingWait {

    private static LoadingWait sharedInstance;//单例模式
    private Dialog dialog = null;//load容器


    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static LoadingWait sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new LoadingWait();
        }
        return sharedInstance;
    }

    /**
     * 启动
     */
    public void start() {
        start("");
    }

    public void unsafeStart(String msg) {
        // Nothing is shown when there is no current activity or it is finishing, because the
        // dialog needs that activity as its owner.
        Activity mActivity=ActivityManagers.getInstance().currentActivity();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // An existing dialog is reused rather than stacked: only a non-empty msg replaces its
        // label, and an empty one keeps the old text.
        if (dialog != null) {
            TextView tv = dialog.findViewById(R.id.dialog_iv_loading_label);//显示数据
            if (!StringUtil.isNull(msg)) {//数据是否为空
                tv.setText(msg);
            }
            return;
        }
        dialog = new Dialog(mActivity, R.style.custom_progress_dialog);//初始化
        View contentView = LayoutInflater.from(GlobalContext.mContext).inflate(R.layout.loading_dialog_progress, null);//初始化loading
        TextView tv = contentView.findViewById(R.id.dialog_iv_loading_label);
        if (!StringUtil.isNull(msg)) {
            tv.setText(msg);
        }
        ImageView layoutLoading = contentView.findViewById(R.id.dialog_iv_loading);
        // The spinner animates only when the image background is an AnimationDrawable; any other
        // background stays still.
        if (layoutLoading.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) layoutLoading.getBackground();
            drawable.start();
        }
        dialog.setContentView(contentView);//设置布局
        // Routing cancel through stop clears the field, so a later start creates a fresh dialog
        // instead of updating a dead one.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //移除dialog
                stop();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 启动
     */
    public void start(String msg) {
        unsafeStart(msg);
    }

    /**
     * 停止
     */
    public void stop() {
        // 如果对话框显示着，则取消之
        try {
            // Dismisses only a dialog that is showing; if dismiss throws, the catch still drops
            // the reference.
            if (isShow()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            dialog = null;
        }
    }


    /**
     * 是否显示
     */
    public boolean isShow() {
        // No dialog counts as not showing.
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

}
