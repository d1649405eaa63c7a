/*
 * Records each AppProxy event in the static EVENTS list and in the SDK log, prefixed with the
 * runtime class's simple name, so subclasses share the list but stay distinguishable.
 */
package com.dranodex.clsdk.example;

import android.content.Context;
import android.content.res.Configuration;

import com.dranodex.clsdk.base.AppProxy;
import com.dranodex.clsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's AppProxy, named in the manifest meta-data: notes each app event it is handed.
 */
public class GameProxy implements AppProxy {
    /**
     * Static, so it gathers the events of all instances, in lines such as GameProxy create or
     * PluginProxy create.
     */
    public static final List<String> EVENTS = new ArrayList<>();

    private void note(String event) {
        String line = getClass().getSimpleName() + " " + event;
        EVENTS.add(line);
        LogUtil.i(line);
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {
        note("attach");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        // Writes the orientation as its int constant, e.g. configuration 2 for landscape.
        note("configuration " + newConfig.orientation);
    }

    @Override
    public void onProxyCreate() {
        note("create");
    }

    @Override
    public void onProxyTerminate() {
        note("terminate");
    }
}
