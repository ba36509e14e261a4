package com.dalmetra.heyun.entity;

/**
 * Reply of pay/auction.
 */
public class PayEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * result is the signed order string handed to the Alipay SDK.
     */
    public static class DataBean {

        private String result;

        public String getResult() {
            return result;
        }
    }
}
