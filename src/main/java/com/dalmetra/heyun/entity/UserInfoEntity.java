package com.dalmetra.heyun.entity;

import java.math.BigDecimal;

/**
 * Reply of user/getUserInfo. Also serialised whole to the web page, token and dev included.
 */
public class UserInfoEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * amount is the wallet balance. token and dev are filled by the client before it goes to the page.
     */
    public static class DataBean {

        private String header;
        private String defaultHeader;
        private String name;
        private int isReal;
        private BigDecimal totalIncome;
        private BigDecimal amount;
        private String token;
        private String dev;

        public String getHeader() {
            return header;
        }

        public String getDefaultHeader() {
            return defaultHeader;
        }

        public String getName() {
            return name;
        }

        public int getIsReal() {
            return isReal;
        }

        public BigDecimal getTotalIncome() {
            return totalIncome;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setDev(String dev) {
            this.dev = dev;
        }
    }
}
