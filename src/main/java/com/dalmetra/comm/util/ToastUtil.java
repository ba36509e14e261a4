/*
 * Shows toasts through a lazily created singleton. Both methods skip any message that
 * StringUtil.isNull rejects, so "null" or a blank string shows nothing. Otherwise the text goes
 * through RXObservable's transformer before the Toast is built with the application context. toast
 * keeps its last Toast in mtoast and cancels it before showing the next, so rapid messages replace
 * each other. shortToast keeps no reference, so its toasts queue one after another.
 */
package com.dalmetra.comm.util;

import android.widget.Toast;

import com.dalmetra.comm.base.GlobalContext;
import com.dalmetra.comm.http.RXObservable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

public class ToastUtil {

    public static volatile ToastUtil toastUtil;
    /**
     * Last Toast shown by toast; read and replaced only inside the subscriber callback, so the
     * next message can cancel it.
     */
    private Toast mtoast;

    public static ToastUtil getInstance() {
        if (toastUtil == null) {//懒加载,避免每次都进入synchroized
            synchronized (ToastUtil.class) {//单例类对象不确定时加锁
                if (toastUtil == null) {//第二次判空--避免多线程需要等待锁，等待的线程再对引用构造，而读的线程没有通过判空
                    toastUtil = new ToastUtil();
                }
            }
        }
        return toastUtil;
    }

    public void toast(String s) {
        if (!StringUtil.isNull(s)) {
            Observable.just(s)
                    .compose(RXObservable.getTransformer())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (mtoast != null) {
                                mtoast.cancel();
                                mtoast = null;
                            }
                            if (mtoast == null) {
                                mtoast = Toast.makeText(GlobalContext.mContext, s, Toast.LENGTH_SHORT);
                                mtoast.show();
                            }
                        }
                    });
        }
    }

    public void shortToast(String msg) {
        if (!StringUtil.isNull(msg)) {
            Observable.just(msg)
                    .compose(RXObservable.getTransformer())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String msg) throws Exception {
                            Toast.makeText(GlobalContext.mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
