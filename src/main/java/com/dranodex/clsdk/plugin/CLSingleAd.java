/*
 * Routes the game's video-ad and dialog calls to one ad plugin: init asks PluginHandler for the
 * type-2 plugin and keeps it only if it is a CLAdAdapter. Each call must then pass isSupport,
 * which needs a plugin and that plugin's yes for the method's name; otherwise only an error is
 * logged. Calls before init, or when no plugin matched, reach no plugin.
 */
package com.dranodex.clsdk.plugin;

import android.app.Activity;

import com.dranodex.clsdk.PluginHandler;
import com.dranodex.clsdk.adapter.CLAdAdapter;
import com.dranodex.clsdk.bean.Advertise;
import com.dranodex.clsdk.listener.CLAppDialogClickListener;
import com.dranodex.clsdk.utils.LogUtil;

/**
 * 广告：把游戏的广告调用交给cl_single_plugin_config.xml中配置的广告插件
 */
public class CLSingleAd {
    /**
     * The plugin type of ad plugins in cl_single_plugin_config.xml.
     */
    public static final int PLUGIN_TYPE = 2;

    private CLAdAdapter mAdPlugin;

    /**
     * The holder class loads on the first getInstance, so the single instance is made then, once,
     * under the JVM's class-initialization lock.
     */
    private static final class SingletonHolder {
        private static final CLSingleAd instance = new CLSingleAd();
    }

    public static CLSingleAd getInstance() {
        return SingletonHolder.instance;
    }

    private CLSingleAd() {
    }

    public void init(Activity activity) {
        Object plugin = PluginHandler.getInstance().getPlugin(PLUGIN_TYPE, activity);
        // Any other object, or null, leaves no plugin, so later calls stop in isSupport.
        mAdPlugin = plugin instanceof CLAdAdapter ? (CLAdAdapter) plugin : null;
        LogUtil.i("the ad plugin is : " + mAdPlugin);
    }

    private boolean isSupport(String methodName) {
        if (null == mAdPlugin) {
            LogUtil.e("no ad plugin, " + methodName + " is not called");
            return false;
        }
        if (!mAdPlugin.isSupportMethod(methodName)) {
            LogUtil.e("the ad plugin does not support " + methodName);
            return false;
        }
        return true;
    }

    public void loadVideoAd(Activity activity, Advertise advertise) {
        if (isSupport("load_video_ad")) {
            mAdPlugin.loadVideoAd(activity, advertise);
        }
    }

    public void showVideoAd(Activity activity, Advertise advertise) {
        if (isSupport("show_video_ad")) {
            mAdPlugin.showVideoAd(activity, advertise);
        }
    }

    /**
     * The plugin's answer, or 0 when no plugin can show the dialog.
     */
    public int showOpenOrInstallAppDialog(Activity activity, CLAppDialogClickListener listener) {
        if (isSupport("show_open_or_install_app_dialog")) {
            return mAdPlugin.showOpenOrInstallAppDialog(activity, listener);
        }
        // Returned both when no plugin is set and when it does not support
        // show_open_or_install_app_dialog.
        return 0;
    }
}
