package com.dranodex.clsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取应用AndroidManifest.xml中的meta-data
 */
public final class ManifestUtil {
    private ManifestUtil() {
    }

    /**
     * The value of the app's meta-data under key, or defValue when it is missing or unreadable.
     */
    public static String getString(Context context, String key, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != info.metaData && info.metaData.containsKey(key)) {
                // Meta-data values can be Integer, Boolean or Float. For example,
                // android:value="123" is read back as "123".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            // A missing package or any other failure falls through to defValue.
            LogUtil.e("read meta-data " + key + " failed: " + e);
        }
        return defValue;
    }
}
