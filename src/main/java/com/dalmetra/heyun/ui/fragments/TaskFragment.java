/*
 * A tab fragment that only inflates fragment_task; its view setup, data loading and error callback
 * do nothing.
 */
package com.dalmetra.heyun.ui.fragments;

import com.dalmetra.comm.base.BaseFragment;
import com.dalmetra.heyun.R;

public class TaskFragment extends BaseFragment {

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.fragment_task;
    }

    @Override
    public void onError(String message, int errCode) {

    }
}
