// Stand-in for TapTap's anti-addiction SDK (a sign-in service, not served): no real-name window
// here; startup answers 500 (the player may play) on the main thread, as the real SDK answers later.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.antiaddiction.Config;

import java.util.HashMap;
import java.util.Map;

public final class AntiAddictionUIKit {
    private static AntiAddictionUICallback sCallback;

    private AntiAddictionUIKit() {
    }

    public static void init(Activity activity, Config config, AntiAddictionUICallback callback) {
        sCallback = callback;
    }

    public static void startup(Activity activity, final String userId, boolean isTapUser) {
        final AntiAddictionUICallback callback = sCallback;
        if (null == callback) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> extras = new HashMap<>();
                extras.put("user_id", userId);
                callback.onCallback(500, extras);
            }
        });
    }
}
