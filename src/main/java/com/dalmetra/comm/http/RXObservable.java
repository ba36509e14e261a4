/*
 * Two static helpers for request chains: an error mapper suited to onErrorResumeNext, and the
 * io-to-main scheduler transformer from RxScheduler.
 */
package com.dalmetra.comm.http;

import com.dalmetra.comm.http.exception.ApiErrorCode;
import com.dalmetra.comm.http.exception.ApiException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;

import java.net.UnknownHostException;

/**
 * Shared request operators.
 */
public class RXObservable {

    /**
     * No network / DNS failure becomes a readable ApiException; other errors pass unchanged.
     */
    public static <T> Function<Throwable, ObservableSource<T>> unknowHostCovert() {
        return throwable -> {
            // Only UnknownHostException is mapped, with code ERROR_UNKNOW; timeouts and server
            // errors keep their own type.
            if (throwable instanceof UnknownHostException) {
                return Observable.error(new ApiException("网络连接失败，请检查网络", ApiErrorCode.ERROR_UNKNOW));
            }
            // Re-emitted as an error, so the subscriber's onError still receives it.
            return Observable.error(throwable);
        };
    }

    /**
     * 子线程执行，主线程回调
     */
    public static <T> ObservableTransformer<T, T> getTransformer() {
        return RxScheduler.Obs_io_main();
    }
}
