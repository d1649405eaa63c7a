/*
 * Each call opens the named file in private mode and reads or writes one key; writes use apply.
 */
package com.dranodex.clsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，file为偏好文件名
 */
public final class PreferencesUtil {
    private PreferencesUtil() {
    }

    private static SharedPreferences get(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes the file in the background, so a
     * failed disk write is not reported here.
     */
    public static void putString(Context context, String file, String key, String value) {
        get(context, file).edit().putString(key, value).apply();
    }

    /**
     * defValue comes back when the key is absent.
     */
    public static String getString(Context context, String file, String key, String defValue) {
        return get(context, file).getString(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        get(context, file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return get(context, file).getBoolean(key, defValue);
    }
}
