package com.dranodex.clsdk;

import com.dranodex.clsdk.utils.LogUtil;

import org.robolectric.shadows.ShadowLog;

/**
 * What the SDK wrote to its log in this test.
 */
public final class SdkLog {
    private SdkLog() {
    }

    /**
     * True when any message under LogUtil.TAG contains text anywhere, not only as the whole
     * message.
     */
    public static boolean has(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
