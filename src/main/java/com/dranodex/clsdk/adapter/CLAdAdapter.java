package com.dranodex.clsdk.adapter;

import android.app.Activity;

import com.dranodex.clsdk.bean.Advertise;
import com.dranodex.clsdk.listener.CLAppDialogClickListener;

/**
 * An ad plugin, created by CLSingleAd from cl_single_plugin_config.xml through its one-Activity
 * constructor.
 */
public abstract class CLAdAdapter {
    /**
     * CLSingleAd asks this before each call with "load_video_ad", "show_video_ad" or
     * "show_open_or_install_app_dialog". False skips the call.
     */
    public abstract boolean isSupportMethod(String methodName);

    public abstract void loadVideoAd(Activity activity, Advertise advertise);

    public abstract void showVideoAd(Activity activity, Advertise advertise);

    public abstract int showOpenOrInstallAppDialog(Activity activity, CLAppDialogClickListener listener);
}
