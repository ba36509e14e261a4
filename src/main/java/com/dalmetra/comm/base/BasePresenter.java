package com.dalmetra.comm.base;

/**
 * Presenter base: holds the view it reports to.
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }
}
