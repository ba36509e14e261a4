/*
 * Starts payments through the WeChat and Alipay SDKs for one activity. WeChat requests are built
 * from server-provided fields and handed to the registered API, and their results are not handled
 * here. Alipay runs payV2 on a new thread and posts the result map to mHandler. The handler
 * reports success, cancel or failure to the callback set with setZFBCallBack, so that callback
 * must be in place before the result arrives.
 */
package com.dalmetra.heyun.comm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.heyun.entity.WeChatPayEntity;
import com.dalmetra.heyun.entity.ZFBPayEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayTypeConfig {
    private IWXAPI iwxapi;
    private OnZFBCallBack onZFBCallBack;
    private Activity activity;

    public PayTypeConfig(Activity activity) {
        this.activity = activity;
        // Registers with the app id from ApiConfig, the same value given to createWXAPI.
        iwxapi = WXAPIFactory.createWXAPI(activity,ApiConfig.WX_AppId);
        iwxapi.registerApp(ApiConfig.WX_AppId);
    }
    //微信支付
    public void wechatPay(WeChatPayEntity wxData){

        // Without WeChat installed, only a toast is shown and no request is sent.
        if (iwxapi.isWXAppInstalled()) {
            PayReq req = new PayReq();
            req.appId=wxData.getAppid();
            req.partnerId=wxData.getPartnerid();
            req.prepayId=wxData.getPrepayid();
            req.packageValue=wxData.getPackageX();
            req.nonceStr=wxData.getNoncestr();
            req.timeStamp=wxData.getTimestamp();
            req.sign=wxData.getSign();
            iwxapi.sendReq(req);
        } else {
            ToastUtil.getInstance().toast("请先安装微信应用");
        }
    }

    //支付宝支付
    public void zfbPay(String orderInfo){
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            // The result map is passed as the message object; what=1 is the only code the handler
            // acts on.
            Map<String, String>  result = alipay.payV2(orderInfo,true);

            Message msg = new Message();
            msg.what=1;
            msg.obj=result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    public void setZFBCallBack(OnZFBCallBack onZFBCallBack){
        this.onZFBCallBack=onZFBCallBack;
    }
    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that built this
     * PayTypeConfig.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                ZFBPayEntity payResult = new ZFBPayEntity((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为9000代表支付成功，6001代表用户取消
                switch (resultStatus){
                    case "9000":
                        if(onZFBCallBack!=null){
                            onZFBCallBack.onSuccess();
                        }
                        break;
                    case "6001":
                        if(onZFBCallBack!=null){
                            onZFBCallBack.onCancel();
                        }
                        break;
                    // Every other status counts as failure, and with no callback set, no outcome
                    // is reported.
                    default:
                        if(onZFBCallBack!=null){
                            onZFBCallBack.onFail();
                        }
                        break;
                }
            }

        }
    };

    public interface OnZFBCallBack{
        void onSuccess();
        void onCancel();
        void onFail();
    }
}
