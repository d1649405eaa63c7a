// Stand-in for 4399's operate SDK (a sign-in service, not served): init finishes at once.
package cn.m4399.operate;

import android.app.Activity;

public final class AdGame {
    private AdGame() {
    }

    public static void init(Activity activity, OperateConfig config, OpeInitedListener listener) {
        listener.onInitFinished();
    }
}
