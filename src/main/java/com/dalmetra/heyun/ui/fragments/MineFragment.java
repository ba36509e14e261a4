/*
 * Shows the mine tab layout only; view setup, data loading and error handling are all left empty.
 */
package com.dalmetra.heyun.ui.fragments;

import com.dalmetra.comm.base.BaseFragment;
import com.dalmetra.heyun.R;

public class MineFragment extends BaseFragment {


    public MineFragment() {
    }


    @Override
    public int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onError(String msg, int code) {

    }

    @Override
    public void initData() {

    }
}
