/*
 * Shows a fixed strip of five bidder slots for a live auction. Positions covered by the data show
 * the bidder's avatar, level badge and name, plus a marker when the bidder is the logged-in user.
 * The remaining slots show a waiting placeholder. Because the count is always five, a longer list
 * shows only its first five entries and an empty list shows five placeholders.
 */
package com.dalmetra.heyun.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.base.ViewHolder;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.GoodsDetaliEntity;

import java.util.List;

/**
 * 实时竞价人员列表
 */

public class CompetePersonAdapter extends BaseAdapter<GoodsDetaliEntity.DataBean.ListBean.MatchingAuctionBean> {
    public CompetePersonAdapter(Context context) {
        super(context);
    }


    /**
     * A non-empty payload list goes to onBindRefresh instead of a full rebind. An empty list falls
     * back to the two-argument overload.
     */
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
        ImageView default_level = holder.getView(R.id.default_level);
        ImageView person = holder.getView(R.id.person_icon);
        TextView person_name = holder.getView(R.id.person_name);
        // Slots past the data get the placeholder; with three bidders, positions 3 and 4 do.
        // INVISIBLE keeps the badge's space, so placeholder slots and filled slots line up.
        if (position > getDataList().size() - 1) {
            default_head.setImageResource(R.mipmap.ic_3);
            default_level.setVisibility(View.INVISIBLE);
            person.setVisibility(View.GONE);
            person_name.setText("等待中..");
        } else {
            default_level.setVisibility(View.VISIBLE);
            GoodsDetaliEntity.DataBean.ListBean.MatchingAuctionBean matchingAuctionBean = getDataList().get(position);
            String level = matchingAuctionBean.getLevel();
            // A null or empty level counts as 1. A non-numeric level makes Integer.valueOf throw
            // NumberFormatException. A value outside 1 to 5 keeps whatever badge image is already
            // in the view.
            int levelNo = Integer.valueOf(TextUtils.isEmpty(level) ? "1" : level);
            switch (levelNo) {
                case 1:
                    default_level.setImageResource(R.mipmap.ic_leven_1);
                    break;
                case 2:
                    default_level.setImageResource(R.mipmap.ic_leven_2);
                    break;
                case 3:
                    default_level.setImageResource(R.mipmap.ic_leven_3);
                    break;
                case 4:
                    default_level.setImageResource(R.mipmap.ic_leven_4);
                    break;
                case 5:
                    default_level.setImageResource(R.mipmap.ic_leven_5);
                    break;

            }
            // The marker shows only when the stored user id equals this bidder's id, so only the
            // current user's slot is flagged.
            String id = SpUtils.getString(SPKeyConfig.USER_ID);
            String usrId = matchingAuctionBean.getUsrId();
            if (id.equals(usrId)) {
                person.setVisibility(View.VISIBLE);
            } else {
                person.setVisibility(View.GONE);
            }
            ImageUtil.getInstance().setRoundedImgUrl(mContext, matchingAuctionBean.getHeader(), default_head);
            person_name.setText(matchingAuctionBean.getUserName() == null ? "" : matchingAuctionBean.getUserName());
        }


    }

    /**
     * The count is always five, whatever the data size. onBindItemHolder relies on this to fill
     * the slots past the data with placeholders.
     */
    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_compete_person;
    }
}
