/*
 * Forwards the Application's attach, create, configuration and terminate events to the CLSingleSdk
 * singleton, passing itself as the app; attachBaseContext also passes the base context it was
 * given.
 */
package com.dranodex.clsdk.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dranodex.clsdk.CLSingleSdk;

/**
 * The game's Application: hands each app event on to the SDK.
 */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CLSingleSdk.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CLSingleSdk.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CLSingleSdk.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        // Unlike the other three events, the SDK hears terminate before super runs.
        CLSingleSdk.getInstance().onAppTerminate();
        super.onTerminate();
    }
}
