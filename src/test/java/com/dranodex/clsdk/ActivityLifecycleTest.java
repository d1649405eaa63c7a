/*
 * Drives a GameActivity through Robolectric and checks that each Activity callback, forwarded by
 * CLSingleSdk, reaches a recording adapter exactly once, in order, from the same Activity. The
 * adapter is added twice, yet the expected list holds each event once. It also checks that the SDK
 * log holds the data lines for resume, pause, stop, duration and exit.
 */
package com.dranodex.clsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dranodex.clsdk.adapter.CLActivityAdapter;
import com.dranodex.clsdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's Activity forwards its lifecycle to the SDK and on to each adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTest {
    /**
     * Turns each callback into a short string in calls, with the arguments that matter, and
     * remembers the Activity it came from.
     */
    private static final class RecordingAdapter extends CLActivityAdapter {
        final List<String> calls = new ArrayList<>();
        Activity activity;

        private void note(Activity from, String call) {
            // The first call sets activity; every later call must come from that same object.
            assertTrue(from == activity || null == activity);
            activity = from;
            calls.add(call);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            note(activity, "result " + requestCode + " " + resultCode + " " + data.getAction());
        }

        @Override
        public void onBackPressed(Activity activity) {
            note(activity, "back");
        }

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            note(activity, "configuration " + newConfig.orientation);
        }

        @Override
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            // Prints the Bundle, so a first creation, which gets null, is recorded as create null.
            note(activity, "create " + savedInstanceState);
        }

        @Override
        public void onDestroy(Activity activity) {
            note(activity, "destroy");
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            note(activity, "newIntent " + intent.getAction());
        }

        @Override
        public void onPause(Activity activity) {
            note(activity, "pause");
        }

        @Override
        public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            // Only the first permission and grant are recorded, so both arrays must be non-empty.
            note(activity, "permission " + requestCode + " " + permissions[0] + " " + grantResults[0]);
        }

        @Override
        public void onRestart(Activity activity) {
            note(activity, "restart");
        }

        @Override
        public void onResume(Activity activity) {
            note(activity, "resume");
        }

        @Override
        public void onSaveInstanceState(Activity activity, Bundle outState) {
            note(activity, "save");
        }

        @Override
        public void onStart(Activity activity) {
            note(activity, "start");
        }

        @Override
        public void onStop(Activity activity) {
            note(activity, "stop");
        }

        @Override
        public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
            note(activity, "focus " + hasFocus);
        }
    }

    @Test
    public void everyForwardReachesAnAdapterAddedTwiceOnceAndTheSessionIsRecorded() {
        RecordingAdapter adapter = new RecordingAdapter();
        // The same adapter is added twice; the expected list below still has each event once.
        CLSingleSdk.getInstance().addActivityAdapter(adapter);
        CLSingleSdk.getInstance().addActivityAdapter(adapter);

        // setup runs create, start and resume, the first three expected entries.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        // Focus false, save and a new Intent with action again follow, in that order.
        controller.windowFocusChanged(false).saveInstanceState(new Bundle()).newIntent(new Intent("again"));
        // RESULT_OK is -1, so this is recorded as result 7 -1 picked.
        shadowOf(game).callOnActivityResult(7, Activity.RESULT_OK, new Intent("picked"));
        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        // ORIENTATION_LANDSCAPE is 2, giving configuration 2.
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.onConfigurationChanged(landscape);
        game.onRequestPermissionsResult(1138, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        // Gives pause, stop, restart, start and resume; start repeats because the framework calls
        // onStart after onRestart.
        controller.pause().stop().restart().resume();
        game.onBackPressed();
        // A second pause and stop come before destroy, which ends the expected list.
        controller.pause().stop().destroy();

        assertEquals(game, adapter.activity);
        assertEquals(Arrays.asList("create null", "start", "resume", "focus false", "save",
                "newIntent again", "result 7 -1 picked", "configuration 2", "permission 1138 android.permission.CAMERA -1",
                "pause", "stop", "restart", "start", "resume", "back", "pause", "stop", "destroy"), adapter.calls);
        // Each string is the data event name, a colon and the Activity class name, as
        // CLSingleData.record writes it; the duration line also carries a value after that.
        for (String data : new String[]{"data resume", "data pause", "data stop", "data duration", "data exit"}) {
            assertTrue(data, SdkLog.has(data + ": " + GameActivity.class.getName()));
        }
    }
}
