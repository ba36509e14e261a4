package com.dalmetra.heyun.entity;

/**
 * goPage argument from the web page. page 0-5: main, ordinary house, hundred house, asset details, profile, login.
 */
public class DataEntity {

    private String url;
    private String title;
    private String page;
    private DataBean data;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPage() {
        return page;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * index is the main tab for page 0; auctionId is for pages 1-3.
     */
    public static class DataBean {

        private int index;
        private String auctionId;

        public int getIndex() {
            return index;
        }

        public String getAuctionId() {
            return auctionId;
        }
    }
}
