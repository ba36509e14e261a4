/*
 * Shows a ten-row bid record list. The first row uses a champion layout and the others an ordinary
 * layout with a NO. rank label. Rows beyond the data become "--" placeholders, and the row
 * belonging to the logged-in user shows a marker. The layout choice flows from getItemViewType
 * through onCreateViewHolder, which stores the type in viewTypeIndex for getLayoutId to read.
 */
package com.dalmetra.heyun.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.base.ViewHolder;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.RecordEntity;

import java.math.BigDecimal;

public class HundredRecordAdapter extends BaseAdapter<RecordEntity.DataBean.TenOfferRecordListBean> {
    private static final int CHAMPION = 0;
    private static final int ORDINARY = 1;
    /**
     * Holds the type of the holder being created and is shared between onCreateViewHolder and
     * getLayoutId. It has meaning only while a holder is being created.
     */
    private int viewTypeIndex = 0;


    public HundredRecordAdapter(Context context) {
        super(context);
    }


    /**
     * A viewType of 0 stores CHAMPION and any other value stores ORDINARY, before the super call
     * builds the holder. getLayoutId reads this field, so it reflects the most recently created
     * holder's type.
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
            return R.layout.item_hundred_record_champion;
        }
        return R.layout.item_hundred_record_ordinary;
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        TextView name = holder.getView(R.id.name);
        TextView offer = holder.getView(R.id.offer);
        TextView reward = holder.getView(R.id.reward);
        ImageView mine_head = holder.getView(R.id.mine_head);
        //超出数据范围的占位item
        if (position > getDataList().size() - 1) {
            // A recycled holder may still show a bidder: the name and rank are cleared too.
            name.setText("");
            if (holder.getItemViewType() != CHAMPION) {
                ((TextView) holder.getView(R.id.no_index)).setText("");
            }
            offer.setText("--");
            reward.setText("--");
            mine_head.setVisibility(View.GONE);
        } else {
            RecordEntity.DataBean.TenOfferRecordListBean champion = getDataList().get(position);
            // The empty default is used when no user id is stored, so equals is never called on
            // null.
            if (SpUtils.getString(SPKeyConfig.USER_ID, "").equals(champion.getUserId())) {
                mine_head.setVisibility(View.VISIBLE);
            } else {
                mine_head.setVisibility(View.GONE);
            }
            name.setText(champion.getUsername()!=null?champion.getUsername():"");
            // The bid is rounded half up to whole units, so 12.5 shows as 13 and 12.4 as 12.
            offer.setText("出价:￥" + champion.getPrice().setScale(0, BigDecimal.ROUND_HALF_UP));
            reward.setText("￥" + champion.getRaisingReward());
            // Only the ordinary layout has no_index. The rank is the position plus one, so
            // position 3 shows NO.4.
            if (holder.getItemViewType() != CHAMPION) {
                TextView tv = holder.getView(R.id.no_index);
                tv.setText("NO." + (position + 1));
            }
        }


    }


    /**
     * The count is always ten, so missing bids appear as placeholders and entries beyond the tenth
     * are not shown.
     */
    @Override
    public int getItemCount() {
        return 10;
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
