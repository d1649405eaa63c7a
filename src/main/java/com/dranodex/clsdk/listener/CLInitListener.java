package com.dranodex.clsdk.listener;

import com.dranodex.clsdk.bean.Advertise;

/**
 * The game's listener, given to CLSingleSdk.init; ad events carry the Advertise of the request.
 */
public interface CLInitListener {
    /**
     * Callbacks carry the request's Advertise, so a listener can tell ad spaces apart by
     * adSpaceId.
     */
    void onAdLoaded(Advertise advertise);

    void onAdLoadFail(Advertise advertise);

    void onAdShow(Advertise advertise);

    void onAdShowFail(Advertise advertise);

    void onAdClick(Advertise advertise);

    void onAdReward(Advertise advertise);
}
