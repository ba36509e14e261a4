/*
 * Lists accelerate prop cards, drawing each card's background from its flag and showing a tick
 * when the card is selected. It shares the item_props_card layout with CardAdapter. A "select"
 * payload updates only the tick, so a selection change does not reload the background.
 */
package com.dalmetra.heyun.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.ViewHolder;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.AccelerateCardEntity;

import java.util.List;

/**
 * 道具卡列表
 */

public class PropsCardAdapter extends BaseAdapter<AccelerateCardEntity.DataBean.ListBean> {

    public PropsCardAdapter(Context context) {
        super(context);
    }

    /**
     * An empty payload list means a full rebind. Any payload goes to onBindRefresh instead.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindRefresh(holder, position, payloads);
        }

    }

    /**
     * Only the first payload is checked. For "select" it re-reads isSelect at this position and
     * sets the tick's visibility; other payloads are ignored.
     */
    public void onBindRefresh(ViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.get(0).equals("select")) {
            ImageView success = holder.getView(R.id.success);
            success.setVisibility(!getDataList().get(position).isSelect() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        ImageView card_bg = holder.getView(R.id.card_bg);
        ImageView success = holder.getView(R.id.success);
        TextView card_num = holder.getView(R.id.card_num);
        AccelerateCardEntity.DataBean.ListBean listBean = getDataList().get(position);
        success.setVisibility(listBean.isSelect() ? View.VISIBLE : View.GONE);

        // Only flags 10, 24 and 30 set an image. Any other flag leaves the current image, which on
        // a recycled holder belongs to a previous card.
        switch (listBean.getFlag()) {
            case 10:
                card_bg.setImageResource(R.mipmap.ic_double_10);
                break;
            case 24:
                card_bg.setImageResource(R.mipmap.ic_double_max);
                break;
            case 30:
                card_bg.setImageResource(R.mipmap.ic_double_30);
                break;

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_props_card;
    }
}
