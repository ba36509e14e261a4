/*
 * Shows five fixed slots of lucky-prize winners, each with a rounded avatar and the prize amount
 * rounded to whole units. An avatar that fails to load falls back to the default head image.
 */
package com.dalmetra.heyun.ui.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.ViewHolder;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.LuckEntity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 幸运大奖人员列表
 */

public class LuckyPersonAdapter extends BaseAdapter<LuckEntity> {
    public LuckyPersonAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindRefresh(holder, position, payloads);
        }

    }


    public void onBindRefresh(ViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.get(0).equals("select")) {
        }
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        ImageView default_head = holder.getView(R.id.default_head);
        TextView lucky_money = holder.getView(R.id.lucky_money);
        if (position > getDataList().size() - 1) {

        } else {
            LuckEntity luckEntity = getDataList().get(position);
            // The money is rounded half up with no decimals, so 88.6 shows as "￥89".
            lucky_money.setText("￥" + luckEntity.getMoney().setScale(0, BigDecimal.ROUND_HALF_UP));

            ImageUtil.getInstance().setRoundedImgUrlError(mContext, luckEntity.getImg(), default_head, R.mipmap.head);


        }


    }

    /**
     * The count is always five, however many winners the list holds.
     */
    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lucky_person;
    }
}
