/*
 * Binds winner rows from the same settlement reward entries as WinnerAdapter, but into the
 * item_winner_person layout. Each row shows the rank, the reward, the name and a rounded avatar
 * that falls back to ic_pai when loading fails.
 */
package com.dalmetra.heyun.ui.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.ViewHolder;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.SettlEntity;

/**
 * 胜利人员列表
 */

public class WinnerPersonAdapter extends BaseAdapter<SettlEntity.DataBean.RewardLsitBean> {
    public WinnerPersonAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        ImageView head = holder.getView(R.id.head);
        TextView no = holder.getView(R.id.no);
        TextView name = holder.getView(R.id.name);
        TextView money = holder.getView(R.id.money);
        SettlEntity.DataBean.RewardLsitBean bean = getDataList().get(position);
        no.setText(String.valueOf(bean.getRanking()));
        // String.valueOf gives the reward's default string form, unlike the formatted text in
        // WinnerAdapter.
        money.setText(String.valueOf(bean.getReward()));
        // The name is passed straight to setText, so a null name shows as empty text.
        name.setText(bean.getName());
        ImageUtil.getInstance().setRoundedImgUrlError(mContext, bean.getHeader(), head, R.mipmap.ic_pai);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_winner_person;
    }


}
