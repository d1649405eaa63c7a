// Stand-in for TopOn's ad SDK (an ad service, not served): a load succeeds when the SDK has an app
// id and key and the placement is set; a show plays the loaded ad once (start, reward, end, closed).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * This calls back before load returns, unlike the TopOn SDK, which answers later after a
     * network request.
     */
    public void load() {
        if (!ATSDK.isInited()) {
            listener.onRewardedVideoAdFailed(new AdError("3001", "the SDK has no app id or app key"));
        } else if (TextUtils.isEmpty(placementId)) {
            listener.onRewardedVideoAdFailed(new AdError("3002", "placement id is empty"));
        } else {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, String scenario) {
        ATAdInfo info = new ATAdInfo(placementId, scenario);
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad is ready"), info);
            return;
        }
        ready = false;
        listener.onRewardedVideoAdPlayStart(info);
        listener.onReward(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
