/*
 * Shows a Toast with one of four presets: short or long, at the default place or centred.
 */
package com.dranodex.clsdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    /**
     * Gravity CENTER with zero offsets puts the toast in the screen's middle; otherwise the system
     * placement is kept.
     */
    private static void show(String msg, Context context, int duration, boolean center) {
        Toast toast = Toast.makeText(context, msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * def is short and defL long; centerS and centerL are the centred forms.
     */
    public static void def(String msg, Context context) {
        show(msg, context, Toast.LENGTH_SHORT, false);
    }

    public static void defL(String msg, Context context) {
        show(msg, context, Toast.LENGTH_LONG, false);
    }

    public static void centerS(String msg, Context context) {
        show(msg, context, Toast.LENGTH_SHORT, true);
    }

    public static void centerL(String msg, Context context) {
        show(msg, context, Toast.LENGTH_LONG, true);
    }
}
