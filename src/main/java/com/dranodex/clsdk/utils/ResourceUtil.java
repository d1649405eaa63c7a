/*
 * Resolves resource names to ids through Resources.getIdentifier, each public method fixing the
 * resource type.
 */
package com.dranodex.clsdk.utils;

import android.content.Context;

/**
 * 按名称查找资源id，资源在应用自己的包名下
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    /**
     * Returns 0 when no resource of that name and type exists in the app's package, so callers
     * must test for 0 before using the id.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }
}
