/*
 * Holds the joint-operation plugin that PluginHandler returns for type 1; init only stores and
 * logs it, and nothing here calls it afterwards.
 */
package com.dranodex.clsdk.plugin;

import android.app.Activity;

import com.dranodex.clsdk.PluginHandler;
import com.dranodex.clsdk.utils.LogUtil;

/**
 * 联运：创建cl_single_plugin_config.xml中配置的联运插件，插件在构造方法中完成初始化
 */
public class CLSingleJoint {
    /**
     * The plugin type of joint-operation plugins in cl_single_plugin_config.xml.
     */
    public static final int PLUGIN_TYPE = 1;

    /**
     * Kept as a plain Object since no method here calls into it; each init replaces the previous
     * one.
     */
    private Object mJointPlugin;

    private static final class SingletonHolder {
        private static final CLSingleJoint instance = new CLSingleJoint();
    }

    public static CLSingleJoint getInstance() {
        return SingletonHolder.instance;
    }

    private CLSingleJoint() {
    }

    public void init(Activity activity) {
        mJointPlugin = PluginHandler.getInstance().getPlugin(PLUGIN_TYPE, activity);
        LogUtil.i("the joint plugin is : " + mJointPlugin);
    }
}
