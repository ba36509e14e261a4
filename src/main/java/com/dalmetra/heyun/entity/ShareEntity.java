package com.dalmetra.heyun.entity;

/**
 * showShare argument from the web page; data is the share text, type picks the poster.
 */
public class ShareEntity {

    private String title;
    private String url;
    private String data;
    private String icon;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }
}
