/*
 * Unchecked exception that carries an int error code with its message, taken from an explicit
 * pair, from an ExceptionEnums entry, or defaulting to ERROR_UNKNOW.
 */
package com.dalmetra.comm.http.exception;

public class ApiException extends RuntimeException {

    private int errorCode;

    public ApiException() {
        super("出错了，请重新尝试");
        errorCode = ApiErrorCode.ERROR_UNKNOW;
    }

    public ApiException(String msg, int code) {
        super(msg);
        this.errorCode = code;
    }

    public ApiException(ExceptionEnums exceptionEnums) {
        super(exceptionEnums.message);
        this.errorCode = exceptionEnums.code;
    }

    public int getErrorCode() {
        return errorCode;
    }


}
