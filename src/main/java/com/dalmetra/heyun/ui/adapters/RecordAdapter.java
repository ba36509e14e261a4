/*
 * Shows a five-row auction record. The first row uses a champion layout that shows the amount
 * supplied through setChampionData. The other rows use an ordinary layout with a NO. rank and a
 * lucky amount that appears only when it is positive. Rows beyond the data show "--" and the
 * champion amount. The layout choice flows from getItemViewType through onCreateViewHolder into
 * viewTypeIndex, which getLayoutId reads.
 */
package com.dalmetra.heyun.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.ViewHolder;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.RecordEntity;

import java.math.BigDecimal;

/**
 * 竞拍记录
 */

public class RecordAdapter extends BaseAdapter<RecordEntity.DataBean.TenOfferRecordListBean> {
    private static final int CHAMPION = 0;
    private static final int ORDINARY = 1;
    /**
     * Holds the type of the holder being created and is written in onCreateViewHolder for
     * getLayoutId to read.
     */
    private int viewTypeIndex = 0;
    /**
     * Text placed after the currency sign in the champion row and in placeholder rows. Only
     * setChampionData assigns it.
     */
    private String champion;


    public RecordAdapter(Context context) {
        super(context);
    }


    /**
     * A viewType of 0 stores CHAMPION and any other value stores ORDINARY, so getLayoutId reflects
     * the most recently created holder's type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            viewTypeIndex = CHAMPION;
        } else {
            viewTypeIndex = ORDINARY;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getLayoutId() {
        if (viewTypeIndex == CHAMPION) {
            return R.layout.item_record_champion;
        }
        return R.layout.item_record_ordinary;
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        TextView name = holder.getView(R.id.name);
        TextView offer = holder.getView(R.id.offer);
        TextView reward = holder.getView(R.id.reward);
        TextView luckyMoenty = holder.getView(R.id.lucky_money);
        //超出数据范围的占位item
        if (position > getDataList().size() - 1) {
            luckyMoenty.setText("￥" + champion);
            luckyMoenty.setVisibility(View.VISIBLE);
            name.setText("--");
            offer.setText("--");
            reward.setText("--");
        } else {
            RecordEntity.DataBean.TenOfferRecordListBean record = getDataList().get(position);
            name.setText(record.getUsername() == null ? "" : record.getUsername());
            offer.setText("￥" + record.getPrice().setScale(0, BigDecimal.ROUND_HALF_UP));
            reward.setText("￥" + record.getRaisingReward());
            if (holder.getItemViewType() == CHAMPION) {
                luckyMoenty.setText("￥" + champion);
            } else {
                TextView tv = holder.getView(R.id.no_index);
                // The lucky amount is turned into a Double through its string form and shown only
                // when it is above zero. A value of 0 hides the view, while 5 shows "￥5".
                Double lucky = Double.valueOf(record.getLuckin().toString());
                if (lucky > 0) {
                    luckyMoenty.setVisibility(View.VISIBLE);
                    luckyMoenty.setText("￥" + record.getLuckin().toString());
                } else {
                    luckyMoenty.setVisibility(View.GONE);
                }

                // The rank is the position plus one, so position 2 shows NO.3.
                tv.setText("NO." + (position + 1));
            }
        }


    }


    /**
     * Only stores the value. Rows that are already bound keep their text until they are bound
     * again.
     */
    public void setChampionData(String champion) {
        this.champion = champion;
    }

    /**
     * The count is always five, so entries beyond the fifth are not shown and missing rows become
     * placeholders.
     */
    @Override
    public int getItemCount() {
        return 5;
    }


    @Override
    public int getItemViewType(int position) {
        //根据position来判断item属于哪种图层
        if (position == 0) {
            return CHAMPION;
        } else {
            return ORDINARY;
        }
    }

}
