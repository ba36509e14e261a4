package com.dalmetra.heyun.entity;

/**
 * goPay argument from the web page. payType 3 is Alipay, orderNo its order string; page 1 ordinary, 2 hundred house.
 */
public class PayJsEntity {

    private int payType;
    private String orderNo;
    private String auctionId;
    private int page;

    public int getPayType() {
        return payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public int getPage() {
        return page;
    }
}
