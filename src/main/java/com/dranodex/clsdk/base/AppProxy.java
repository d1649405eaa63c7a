package com.dranodex.clsdk.base;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application events handed on by CLSingleSdk. The game names its implementations in the manifest
 * meta-data cl_single_game_proxy_name and cl_single_plugin_proxy_name; each needs a public
 * no-argument constructor.
 */
public interface AppProxy {
    /**
     * The meta-data holds the class name, so it must change when an implementation is renamed or
     * moved.
     */
    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate();

    void onProxyTerminate();
}
