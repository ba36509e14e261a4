/*
 * Pairs of numeric codes and messages; ApiException copies both, and HttpResultFunc raises the
 * 4005 and 9999 codes.
 */
package com.dalmetra.comm.http.exception;

public enum ExceptionEnums {
    TOKEN_NOT_EXIT(-1, "token过期"),
    TOKEN_NOT_COMMON(4005, "身份令牌过期，请重新登录"),
    TOKEN_NOT_ERROR(4002, ""),
    NOT_SERVER_ERROR(9999, "服务器数据异常"),
    LOAD_MANY(4006, "当前账户在其他手机上登录，请妥善保管账号密码");

    public int code;

    public String message;

    ExceptionEnums(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
