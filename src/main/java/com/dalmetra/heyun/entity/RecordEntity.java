/*
 * Gson model of an auction's offer-record reply: the current reward and raise amounts, the
 * remaining time, the status, the latest offers and the offers that won lucky rewards. Money
 * values are BigDecimal, so they keep the exact decimals given in the JSON.
 */
package com.dalmetra.heyun.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of auction/in/getOfferRecord.
 */
public class RecordEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * auctionStatus 3 means ended, 4 means unsold (流拍).
     */
    public static class DataBean {

        private BigDecimal luckinReward;
        private BigDecimal raisePrice;
        /**
         * After parsing, missing numbers stay 0 and missing lists stay null.
         */
        private int remainTime;
        private int auctionStatus;
        /**
         * Latest offers, each with the bidder's id and name, the offered price and the raising
         * reward and luckin amounts.
         */
        private List<TenOfferRecordListBean> tenOfferRecordList;
        private List<LuckinOfferRecordListBean> luckinOfferRecordList;

        public BigDecimal getLuckinReward() {
            return luckinReward;
        }

        public BigDecimal getRaisePrice() {
            return raisePrice;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public int getAuctionStatus() {
            return auctionStatus;
        }

        public List<TenOfferRecordListBean> getTenOfferRecordList() {
            return tenOfferRecordList;
        }

        public List<LuckinOfferRecordListBean> getLuckinOfferRecordList() {
            return luckinOfferRecordList;
        }

        /**
         * One of the latest offers.
         */
        public static class TenOfferRecordListBean {

            private String userId;
            private String username;
            private BigDecimal price;
            private BigDecimal raisingReward;
            private BigDecimal luckin;

            public String getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }

            public BigDecimal getPrice() {
                return price;
            }

            public BigDecimal getRaisingReward() {
                return raisingReward;
            }

            public BigDecimal getLuckin() {
                return luckin;
            }
        }

        /**
         * An offer that won a lucky reward of luckin, with the bidder's head image.
         */
        public static class LuckinOfferRecordListBean {

            /**
             * Parsed as a double, unlike the BigDecimal amounts in the offer list.
             */
            private double luckin;
            private String header;

            public double getLuckin() {
                return luckin;
            }

            public String getHeader() {
                return header;
            }
        }
    }
}
