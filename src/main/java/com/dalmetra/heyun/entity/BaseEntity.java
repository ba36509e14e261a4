package com.dalmetra.heyun.entity;

/**
 * Reply of the endpoints whose data nothing reads; only the server message is kept.
 */
public class BaseEntity {

    private String message;

    public String getMessage() {
        return message;
    }
}
