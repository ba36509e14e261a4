/*
 * Gson model of the login reply, exposing the token and user id under data.
 */
package com.dalmetra.heyun.entity;

/**
 * Reply of member/login.
 */
public class LoginEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the reply omits it, since Gson leaves missing fields unset.
         */
        private String token;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }
}
