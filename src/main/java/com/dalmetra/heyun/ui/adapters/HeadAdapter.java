/*
 * Shows a row of at most five rounded avatars loaded from URL strings. The first avatar sits flush
 * to the start, and each later one is offset by a 4dp left margin so the avatars sit spaced apart.
 */
package com.dalmetra.heyun.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.ViewHolder;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.ScreenUtil;
import com.dalmetra.heyun.R;

/**
 * 头像列表
 */

public class HeadAdapter extends BaseAdapter<String> {

    public HeadAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        ImageView default_head = holder.getView(R.id.default_head);
        // Only the first head has its margins cleared; the rest get the layout's 4dp left margin
        // back, which a recycled first holder would otherwise lack.
        if (position==0)
        setMargins(default_head,0,0,0,0);
        else
        setMargins(default_head,ScreenUtil.dp2px(mContext,4),0,0,0);

        ImageUtil.getInstance().setRoundedImgUrl(mContext, getDataList().get(position), default_head);

    }



    /**
     * The margins are applied only when the view's layout params support margins; otherwise the
     * call does nothing. requestLayout makes the changed params take effect.
     */
    public void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)  {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at five, so eight URLs show five avatars. Five or fewer URLs use the
        // base count.
        if (getDataList().size()>5){
            return 5;
        }
        return super.getItemCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_head;
    }
}
