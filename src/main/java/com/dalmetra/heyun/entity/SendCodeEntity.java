package com.dalmetra.heyun.entity;

/**
 * Reply of member/sendSmsCode.
 */
public class SendCodeEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * loginToken is sent back with the code on member/login.
     */
    public static class DataBean {

        private String loginToken;

        public String getLoginToken() {
            return loginToken;
        }
    }
}
