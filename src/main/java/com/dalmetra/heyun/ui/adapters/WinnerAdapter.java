/*
 * Binds one winner row per settlement reward entry. Each row shows the rank, the name (null shown
 * as empty), the reward formatted by StringUtil.doubleToString and a rounded avatar that falls
 * back to ic_pai when loading fails. The row count comes from the base adapter.
 */
package com.dalmetra.heyun.ui.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.ViewHolder;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.StringUtil;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.SettlEntity;

/**
 * 中奖列表
 */
public class WinnerAdapter extends BaseAdapter<SettlEntity.DataBean.RewardLsitBean> {
    public WinnerAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        ImageView head = holder.getView(R.id.head);
        TextView no = holder.getView(R.id.no);
        TextView name = holder.getView(R.id.name);
        TextView money = holder.getView(R.id.money);
        // Every bound position must have an entry, because the list is read directly with no
        // placeholder branch.
        SettlEntity.DataBean.RewardLsitBean bean = getDataList().get(position);
        no.setText(String.valueOf(bean.getRanking()));
        name.setText(bean.getName() == null ? "" : bean.getName());
        money.setText(StringUtil.doubleToString(bean.getReward()));
        ImageUtil.getInstance().setRoundedImgUrlError(mContext, bean.getHeader(), head, R.mipmap.ic_pai);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_winner;
    }


}
