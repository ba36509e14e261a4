package com.dalmetra.comm.http.exception;

/**
 * A reply with success false. getMessage() is the server's message, verbatim; error is the
 * server's error code string.
 */
public class ResultApiException extends RuntimeException {

    private String error;

    public ResultApiException(String message, String error) {
        super(message);
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
