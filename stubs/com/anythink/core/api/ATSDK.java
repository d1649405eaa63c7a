// Stand-in for TopOn's ad SDK (an ad service, not served): keeps the app id and key; no network,
// so the log and channel settings change nothing.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

public final class ATSDK {
    private static String sAppId;
    private static String sAppKey;

    private ATSDK() {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }

    public static void setChannel(String channel) {
    }

    /** Whether init was given an app id and key, which every ad request needs. */
    public static boolean isInited() {
        return !TextUtils.isEmpty(sAppId) && !TextUtils.isEmpty(sAppKey);
    }
}
