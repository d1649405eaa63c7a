package com.dranodex.clsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example game under Robolectric: the app starts, the game's Activity starts the SDK, the
 * real-name SDKs (stand-ins) answer, and the player watches a rewarded video. Not one of the
 * tests; the README runs it by name with the log on stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void playerWatchesARewardedVideo() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs what start-up posted to the main looper, so those tasks have finished before the
        // video is shown and the calls are printed.
        shadowOf(Looper.getMainLooper()).idle();
        game.showRewardedVideo();
        System.out.println("the game heard: " + game.listener.calls);
    }
}
