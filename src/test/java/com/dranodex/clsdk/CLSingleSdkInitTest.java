/*
 * Drives CLSingleSdk.init against Robolectric activities. Invalid arguments are rejected before
 * any data-init logging. A valid call starts the real-name SDKs behind a transparent fullscreen
 * dialog, which is dismissed once queued main-thread work runs. The user id stored in preferences
 * during the first init is kept by a later init.
 */
package com.dranodex.clsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dranodex.clsdk.example.GameListener;
import com.dranodex.clsdk.realname.TransparentFullscreenDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * CLSingleSdk.init on the game's Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CLSingleSdkInitTest {
    @Test
    public void initRefusesAMissingActivityAFinishingOneAndAMissingListener() {
        CLSingleSdk sdk = CLSingleSdk.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each of these calls throws: a null activity, a null listener, and an activity that is
        // already finishing are all refused.
        assertThrows(RuntimeException.class, () -> sdk.init(null, new GameListener()));
        assertThrows(RuntimeException.class, () -> sdk.init(activity, null));
        activity.finish();
        assertThrows(RuntimeException.class, () -> sdk.init(activity, new GameListener()));
        // No "data init: " line was logged, so all three refusals happen before init reaches that
        // step.
        assertFalse(SdkLog.has("data init: "));
    }

    @Test
    public void realNameSdksStartAndTapTapHoldsTheGameUntilItAnswersWithTheStoredUserId() {
        CLSingleSdk sdk = CLSingleSdk.getInstance();
        // Init uses these ids to start each real-name SDK. The 4399 AdGame.init calls its listener
        // at once, so that callback's log line is there as soon as init returns.
        sdk.setTapClientId("tap_client");
        sdk.setHykbGameId("hykb_game");
        sdk.setM4399GameKey("game_key_4399");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity, new GameListener());
        Dialog layer = ShadowDialog.getLatestDialog();
        assertTrue(layer instanceof TransparentFullscreenDialog);
        assertTrue(layer.isShowing());
        assertTrue(SdkLog.has("好游快爆登录成功"));
        assertTrue(SdkLog.has("4399防沉迷回调"));
        assertTrue(SdkLog.has("the ad plugin is : com.dranodex.clad.topon.TopOnAd"));

        // Running the queued main-thread tasks lets the TapTap step answer. The layer then closes,
        // the permission round finishes and a user id is stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layer.isShowing());
        assertTrue(SdkLog.has("main activity request permissions finish"));
        String userId = SplashActivity.PrivacyPrefs.getStoredUserInfo(activity);
        assertFalse(userId.isEmpty());

        // Init on a new activity shows a new layer owned by that activity. The stored user id
        // stays the same once it settles.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(recreated, new GameListener());
        assertSame(recreated, ShadowDialog.getLatestDialog().getOwnerActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(userId, SplashActivity.PrivacyPrefs.getStoredUserInfo(activity));
    }
}
