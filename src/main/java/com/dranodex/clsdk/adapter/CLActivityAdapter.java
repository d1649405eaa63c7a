/*
 * Base class for Activity callbacks: each method receives the forwarding Activity first, then the
 * arguments of the matching Activity method, and a subclass overrides only the ones it needs.
 */
package com.dranodex.clsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle forwarded by CLSingleSdk to each adapter added with addActivityAdapter. Every
 * method does nothing unless an adapter overrides it.
 */
public abstract class CLActivityAdapter {
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * savedInstanceState is null on a first creation, as the framework passes it.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    /**
     * Spelled onRequestPermissionResult, without the s of Activity.onRequestPermissionsResult; an
     * override must match this spelling.
     */
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
