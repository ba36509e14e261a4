/*
 * One abstract method, so callers may pass a lambda.
 */
package com.dalmetra.comm.interfices;

/**
 * 点击回调，index为按钮/选项序号
 */
public interface OnClick {

    void onClick(int index);
}
