/*
 * Starts the SDK from the Activity and keeps it informed. onCreate sets the three ids on the
 * CLSingleSdk singleton, calls init with the shared listener, forwards onCreate and then asks
 * CLSingleAd to load the rewarded video. Every lifecycle, result, focus, back and permission
 * override runs the Activity's own super method first and then hands the same arguments to the
 * singleton. showRewardedVideo asks CLSingleAd to show a video for the same ad space, so the
 * loaded ad and the shown ad carry one id.
 */
package com.dranodex.clsdk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dranodex.clsdk.CLSingleSdk;
import com.dranodex.clsdk.bean.Advertise;
import com.dranodex.clsdk.plugin.CLSingleAd;

/**
 * The game's Activity: starts the SDK with the three real-name SDKs' ids, forwards its lifecycle
 * and permission results, and loads a rewarded video that the player may watch.
 */
public class GameActivity extends Activity {
    /**
     * Public so callers can read which callbacks arrived; the same instance is given to init.
     */
    public final GameListener listener = new GameListener();

    /**
     * Builds a new Advertise on each call, so load and show get distinct objects with the equal id
     * reward_video_coins.
     */
    private static Advertise rewardVideo() {
        Advertise advertise = new Advertise();
        advertise.setAdSpaceId("reward_video_coins");
        return advertise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is ids, init, onCreate forwarding, then the ad load; the load only reaches a
        // plugin if CLSingleAd holds one, otherwise it just logs an error.
        CLSingleSdk sdk = CLSingleSdk.getInstance();
        sdk.setTapClientId("example_tap_client_id");
        sdk.setHykbGameId("example_hykb_game_id");
        sdk.setM4399GameKey("example_4399_game_key");
        sdk.init(this, listener);
        sdk.onCreate(this, savedInstanceState);
        CLSingleAd.getInstance().loadVideoAd(this, rewardVideo());
    }

    /**
     * The player taps "watch a video for coins".
     */
    public void showRewardedVideo() {
        // Logs an error and does nothing else when no ad plugin is set or the plugin does not
        // support show_video_ad.
        CLSingleAd.getInstance().showVideoAd(this, rewardVideo());
    }

    @Override
    protected void onStart() {
        super.onStart();
        CLSingleSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CLSingleSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CLSingleSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CLSingleSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CLSingleSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CLSingleSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CLSingleSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CLSingleSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CLSingleSdk.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CLSingleSdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CLSingleSdk.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so by default the Activity is already finishing when the
        // SDK hears of the press.
        super.onBackPressed();
        CLSingleSdk.getInstance().onBackPressed(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CLSingleSdk.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }
}
