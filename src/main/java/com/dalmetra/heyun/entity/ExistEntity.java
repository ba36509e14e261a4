package com.dalmetra.heyun.entity;

import java.util.List;

/**
 * Reply of order/exist: the auctions the user is in now.
 */
public class ExistEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * auctionType 0 is an ordinary auction, anything else the hundred auction.
         */
        public static class ListBean {

            private int auctionType;
            private String auctionId;

            public int getAuctionType() {
                return auctionType;
            }

            public String getAuctionId() {
                return auctionId;
            }
        }
    }
}
