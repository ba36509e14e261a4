/*
 * Shows the auction tab, whose only setup calls setIconLeftVisibility on the title bar; it loads
 * no data and ignores errors.
 */
package com.dalmetra.heyun.ui.fragments;

import com.dalmetra.comm.base.BaseFragment;
import com.dalmetra.comm.weight.TitleView;
import com.dalmetra.heyun.R;

public class AuctionFragment extends BaseFragment {

    private TitleView titleView;

    @Override
    public int setLayout() {
        return R.layout.fragment_auction;
    }

    @Override
    public void initView() {
        titleView = getView().findViewById(R.id.title_view);
        titleView.setIconLeftVisibility();
    }

    @Override
    public void onError(String msg, int code) {

    }

    @Override
    public void initData() {

    }
}
