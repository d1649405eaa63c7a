/*
 * Runs the SDK's play-time loop on an activity for one real 5-second tick and checks the
 * interceptor dialog it shows. It then checks that no new dialog follows once the loop is stopped.
 */
package com.dranodex.clsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dranodex.clsdk.realname.AntiAddictionDialog;
import com.dranodex.clsdk.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The play-time interceptor ticks every 5 s; its button exits the process, so it is not
 * clicked here.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeInterceptorTest {
    /**
     * Sleeps past one 5 s tick in real time, then runs queued main-thread work so that a dialog
     * posted by the tick is actually shown.
     */
    private static void waitATick() throws InterruptedException {
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInterceptorShowsEachTickOutsideHourTwentyUntilTheLoopStops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CLSingleSdk sdk = CLSingleSdk.getInstance();
        sdk.startLoopToGetTime(activity);
        try {
            waitATick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The expected outcome depends on the wall-clock hour: during hour 20 the tick shows
            // no dialog at all.
            if (20 == TimeUtil.getHour()) {
                assertNull(dialog);
            } else {
                assertTrue(dialog instanceof AntiAddictionDialog);
                assertTrue(dialog.isShowing());
                TextView content = dialog.findViewById(R.id.cl_single_tv_content);
                assertEquals(activity.getString(R.string.cl_single_anti_addiction_interceptor2), content.getText().toString());
            }
        } finally {
            // Stopped in finally so that a failed assertion does not leave the loop running.
            sdk.stopLoopToGetTime();
        }
        // Counting the shown dialogs before and after one more tick shows that the stopped loop
        // posts nothing further.
        int shown = ShadowDialog.getShownDialogs().size();
        waitATick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
