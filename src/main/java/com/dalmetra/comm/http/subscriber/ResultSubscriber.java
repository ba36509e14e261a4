package com.dalmetra.comm.http.subscriber;

import com.dalmetra.comm.http.LoadingWait;
import com.dalmetra.comm.util.LogUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Request observer. With isShowDialog the shared loading dialog shows from subscribe until the
 * result or error arrives. Errors keep their message, callers show it.
 */
public abstract class ResultSubscriber<T> implements Observer<T> {

    private final boolean isShowDialog;

    public ResultSubscriber(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Without the dialog nothing touches the UI, so subscribing off the main thread is fine.
        if (isShowDialog) {
            LoadingWait.sharedInstance().start();
        }
    }

    @Override
    public void onNext(T t) {
        stopDialog();
    }

    @Override
    public void onError(Throwable e) {
        stopDialog();
        LogUtil.e("ResultSubscriber", String.valueOf(e));
    }

    @Override
    public void onComplete() {
        stopDialog();
    }

    private void stopDialog() {
        if (isShowDialog) {
            LoadingWait.sharedInstance().stop();
        }
    }
}
