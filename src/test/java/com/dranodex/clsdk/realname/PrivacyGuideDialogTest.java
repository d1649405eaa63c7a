/*
 * Opens the privacy guide with counting callbacks, clicks its two links and its reject and agree
 * buttons, and checks which callback each one runs.
 */
package com.dranodex.clsdk.realname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dranodex.clsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The privacy guide's links, reject and agree.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGuideDialogTest {
    @Test
    public void theLinksCallBackRejectOnlyToastsAndAgreeCallsBackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Arrays hold the counters because lambdas can only capture effectively final locals.
        // links[0] counts the first link callback passed to showGuide, and links[1] counts the
        // second.
        int[] agree = new int[1];
        int[] links = new int[2];
        PrivacyGuideDialog.showGuide(activity, () -> agree[0]++, () -> links[0]++, () -> links[1]++);
        Dialog dialog = ShadowDialog.getLatestDialog();

        TextView content = dialog.findViewById(R.id.cl_single_tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The content text carries exactly two ClickableSpans. The first covers 《用户协议》 and runs
        // the first link callback.
        assertEquals(2, spans.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(content);
        assertArrayEquals(new int[]{1, 0}, links);
        spans[1].onClick(content);
        assertArrayEquals(new int[]{1, 1}, links);

        // Reject only shows a toast: the dialog stays open and agree is not called.
        dialog.findViewById(R.id.cl_single_btn_reject).performClick();
        assertEquals("需同意才能进入游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, agree[0]);

        // Agree calls back once and dismisses the dialog.
        dialog.findViewById(R.id.cl_single_btn_agree).performClick();
        assertEquals(1, agree[0]);
        assertFalse(dialog.isShowing());
    }
}
