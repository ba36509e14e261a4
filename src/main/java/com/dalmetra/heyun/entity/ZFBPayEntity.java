package com.dalmetra.heyun.entity;

import java.util.Map;

/**
 * Result map of the Alipay SDK payV2. A missing resultStatus reads "null", which no status code matches.
 */
public class ZFBPayEntity {

    private String resultStatus;

    public ZFBPayEntity(Map<String, String> result) {
        resultStatus = String.valueOf(result.get("resultStatus"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
