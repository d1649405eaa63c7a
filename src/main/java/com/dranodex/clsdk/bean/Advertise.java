package com.dranodex.clsdk.bean;

/**
 * An ad request from the game; the ad space id picks the scenario in the params.
 */
public class Advertise {
    /**
     * Null until set. GameListener logs null in that case.
     */
    private String adSpaceId;

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }
}
