/*
 * BaseAdapter calls this with the clicked position and its item.
 */
package com.dalmetra.comm.interfices;

/**
 * 列表条目点击
 */
public interface OnItemClick<T> {

    void itemClick(int position, T data);
}
