/*
 * Carries only an ad space id, which CLSingleData.onAdShow and onAdClick write as adSpaceId=<id>.
 */
package com.dranodex.clsdk.bean;

/**
 * An ad event for CLSingleData.
 */
public class Statistics {
    private String adSpaceId;

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }
}
