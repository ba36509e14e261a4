package com.dalmetra.comm.http.exception;

/**
 * A reply with success false. getMessage() is the server's message, verbatim.
 */
public class ResultApiException extends RuntimeException {

    public ResultApiException(String message, String error) {
        super(message);
    }
}
