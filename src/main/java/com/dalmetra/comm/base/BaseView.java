package com.dalmetra.comm.base;

import autodispose2.AutoDisposeConverter;

/**
 * Implemented by BaseActivity and BaseFragment. Presenters bind their streams to the view's
 * lifecycle and report errors with a per-request code.
 */
public interface BaseView {

    /**
     * 绑定生命周期，页面销毁时取消订阅
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();

    void onError(String msg, int code);
}
