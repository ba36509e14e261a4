/*
 * Base for fragments: the inflated root is cached in rootView and returned from every
 * onCreateView, first detached from any previous parent, since a view cannot be added to a second
 * parent. isInit makes initView, initData and EventBus registration run only on the first
 * onViewCreated. Registration lasts until onDestroy, not onDestroyView, so a fragment whose view
 * is torn down and recreated keeps receiving events.
 */
package com.dalmetra.comm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.dalmetra.comm.util.EventBusUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Fragment base. The root view is inflated once and kept, so initView and initData run once per
 * fragment instance, after getView() is available.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    private View rootView;
    private boolean isInit;

    /**
     * Layout resource, inflated once, on the first onCreateView.
     */
    public abstract int setLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(setLayout(), container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInit) {
            isInit = true;
            initView();
            initData();
            if (hasBusEvent()) {
                EventBusUtil.register(this);
            }
        }
    }

    /**
     * 是否注册EventBus
     */
    public boolean hasBusEvent() {
        return false;
    }

    /**
     * 结束刷新和加载更多
     */
    protected void overRefresh(SmartRefreshLayout layout) {
        // Both are finished so the layout stops whichever indicator is showing.
        layout.finishRefresh();
        layout.finishLoadMore();
    }

    /**
     * Streams are disposed when the fragment is destroyed.
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onDestroy() {
        // Called whether or not hasBusEvent is true; EventBusUtil.unregister checks isRegistered
        // first, so a fragment that never registered passes through.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
