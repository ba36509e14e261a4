package com.dalmetra.comm.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.comm.interfices.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base. The adapter keeps its own list: setData appends a copy and clear
 * empties only that list.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    private final List<T> mDataList = new ArrayList<>();
    private OnItemClick<T> onItemClick;

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Read inside onCreateViewHolder, so a subclass may pick the layout from a field it sets
     * before calling super.onCreateViewHolder.
     */
    public abstract int getLayoutId();

    public abstract void onBindItemHolder(ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    /**
     * Positions past the data are allowed (placeholder rows); the item is looked up only on click.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (onItemClick != null) {
            holder.itemView.setOnClickListener(v -> onItemClick.itemClick(position, mDataList.get(position)));
        }
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 追加数据，null忽略
     */
    public void setData(List<T> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick<T> onItemClick) {
        this.onItemClick = onItemClick;
    }
}
