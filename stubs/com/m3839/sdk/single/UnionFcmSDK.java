// Stand-in for HYKB's anti-addiction SDK (a sign-in service, not served): init signs in a player
// of the game at once.
package com.m3839.sdk.single;

import android.app.Activity;

public final class UnionFcmSDK {
    private UnionFcmSDK() {
    }

    public static void init(Activity activity, UnionFcmParam param, UnionV2FcmListener listener) {
        listener.onSucceed(new UnionFcmUser(param.gameId + "-player"));
    }
}
