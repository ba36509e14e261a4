/*
 * Integer error codes kept as public constants; ApiException's no-argument constructor uses
 * ERROR_UNKNOW as its default.
 */
package com.dalmetra.comm.http.exception;

public class ApiErrorCode {

    /**
     * 未知异常
     */
    public static final int ERROR_UNKNOW = 70001;

    public static final int VAL_IS_NULL = 70002;

    /**
     * 订阅者未初始化
     */
    public static final int SUBSCRIBER_NOT_READY = 10003;

    /**
     * 订阅者繁忙,正在执行一个事件
     */
    public static final int SUBSCRIBER_IS_BUSY = 10004;

    public static final int BIND_SERVER_DO_ACTION = 30004;

}
