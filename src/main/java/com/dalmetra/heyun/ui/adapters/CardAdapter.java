/*
 * Binds a grid of prop cards in which each item is a list of card records, and only the first
 * record of each list drives the row: its count, its selected tick and a background picked by prop
 * id. A rebind that carries a "select" payload changes only the tick, so toggling a selection
 * leaves the background image alone. Every other rebind is a full one through onBindItemHolder.
 */
package com.dalmetra.heyun.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.ViewHolder;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.CardEntity;

import java.util.List;

/**
 * 符卡列表
 */

public class CardAdapter extends BaseAdapter<List<CardEntity.DataBean.ListBean>> {

    public CardAdapter(Context context) {
        super(context);
    }

    /**
     * An empty payload list means a full rebind through the two-argument overload. A non-empty
     * list goes to onBindRefresh.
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
     * Only the first payload is checked. For "select" it re-reads isSelect on the first record at
     * this position, shows the tick when it is true and hides it with GONE otherwise. Any other
     * payload changes nothing.
     */
    public void onBindRefresh(ViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.get(0).equals("select")) {
            ImageView success = holder.getView(R.id.success);
            success.setVisibility(!getDataList().get(position).get(0).isSelect() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        ImageView card_bg = holder.getView(R.id.card_bg);
        ImageView success = holder.getView(R.id.success);
        TextView card_num = holder.getView(R.id.card_num);
        // Each inner list needs at least one record, because get(0) is read for the tick, the
        // count and the prop id.
        List<CardEntity.DataBean.ListBean> listBeen = getDataList().get(position);
        success.setVisibility(!listBeen.get(0).isSelect() ? View.GONE : View.VISIBLE);
        // The count is shown with an x prefix, so a number of 3 shows "x3".
        card_num.setText("x" + listBeen.get(0).getNumber());
        // Ids 16 and 17 map to the same image. An id with no case, such as 7, leaves the view's
        // current image, which on a recycled holder is the previous card's.
        switch (listBeen.get(0).getPropId()) {
            case 1:
                card_bg.setImageResource(R.mipmap.ic_double_10);
                break;
            case 2:
                card_bg.setImageResource(R.mipmap.ic_double_30);
                break;
            case 3:
                card_bg.setImageResource(R.mipmap.ic_double_max);
                break;

            case 4:
                card_bg.setImageResource(R.mipmap.d_2);
                break;
            case 5:
                card_bg.setImageResource(R.mipmap.d_5);
                break;
            case 6:
                card_bg.setImageResource(R.mipmap.d_10);
                break;


            case 8:
                card_bg.setImageResource(R.mipmap.t_m);
                break;
            case 9:
                card_bg.setImageResource(R.mipmap.m_m_m);
                break;
            case 10:
                card_bg.setImageResource(R.mipmap.p_m);
                break;

            case 11:
                card_bg.setImageResource(R.mipmap.w_m);
                break;
            case 12:
                card_bg.setImageResource(R.mipmap.k_m);
                break;
            case 13:
                card_bg.setImageResource(R.mipmap.m_m);
                break;

            case 14:
                card_bg.setImageResource(R.mipmap.s_m);
                break;

            case 15:
                card_bg.setImageResource(R.mipmap.f_m);
                break;

            case 16:

                card_bg.setImageResource(R.mipmap.a_m_g);
                break;

            case 17:
                card_bg.setImageResource(R.mipmap.a_m_g);
                break;
            case 18:
                card_bg.setImageResource(R.mipmap.x_m);
                break;

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_props_card;
    }

}
