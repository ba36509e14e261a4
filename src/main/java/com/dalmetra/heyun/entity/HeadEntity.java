package com.dalmetra.heyun.entity;

/**
 * Reply of the image upload server; url sits at the top level, not under data.
 */
public class HeadEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}
