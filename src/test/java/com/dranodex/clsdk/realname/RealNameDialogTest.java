/*
 * Fills in and submits RealNameDialog, both offline and online, and records each verification
 * callback in verified as "name idCard antiAddiction holiday". Online checks go to a local
 * VerifyServer through the real_name_verify_url param. Their results arrive off the main thread,
 * so await polls until they have been posted.
 */
package com.dranodex.clsdk.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dranodex.clsdk.PluginHandler;
import com.dranodex.clsdk.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import verifyserver.VerifyServer;

/**
 * The real-name dialog's checks, offline verification and online verification against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {
    private static final String ADULT_ID = "110105199003071239";
    /**
     * Differs from ADULT_ID only in its last digit, the check digit.
     */
    private static final String WRONG_CHECK_DIGIT_ID = "110105199003071238";
    private static final String MINOR_ID = "110105201601011236";

    private Activity activity;
    private final List<String> verified = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog show(boolean online) {
        RealNameDialog.showDialog(activity, online,
                (name, idCard, antiAddiction, holiday) -> verified.add(name + " " + idCard + " " + antiAddiction + " " + holiday),
                null);
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog dialog, String name, String idCard, boolean agreed) {
        ((EditText) dialog.findViewById(R.id.cl_single_et_real_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.cl_single_et_id_card)).setText(idCard);
        ((CheckBox) dialog.findViewById(R.id.cl_single_cb_protocol)).setChecked(agreed);
        dialog.findViewById(R.id.cl_single_btn_submit).performClick();
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 s in all. Each round runs queued main-thread work
     * so that callbacks and toasts posted from the request thread take effect. Fails if done is
     * still false at the end.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theChecksRunInOrderWithTheirToasts() {
        Dialog dialog = show(false);
        // Each row fixes the previous row's failure, so the toasts show the order of the checks:
        // empty name, a name like Tom rejected, empty ID, a 14-digit ID rejected, then the
        // unticked agreement.
        String[][] cases = {
                {"", "", "姓名不能为空"},
                {"Tom", "", "姓名不合法"},
                {"张三", "", "身份证不能为空"},
                {"张三", "11010519900307", "身份证不合法"},
                {"张三", ADULT_ID, "请阅读并同意\"认证服务协议\""},
        };
        for (String[] c : cases) {
            submit(dialog, c[0], c[1], false);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No submission passes with the agreement unticked, so nothing is verified and the dialog
        // stays open.
        assertTrue(verified.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void offlineAnAdultIsReportedAtOnceAndAMinorAfterThePolicyTip() {
        Dialog dialog = show(false);
        // An adult is reported at once and the dialog closes.
        submit(dialog, "张三", ADULT_ID, true);
        assertEquals(Collections.singletonList("张三 " + ADULT_ID + " false false"), verified);
        assertFalse(dialog.isShowing());

        dialog = show(false);
        submit(dialog, "李四", MINOR_ID, true);
        // For a minor the dialog closes, but the callback waits until the PolicyTipDialog is
        // confirmed.
        assertFalse(dialog.isShowing());
        assertEquals(1, verified.size());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PolicyTipDialog);
        tip.findViewById(R.id.cl_single_tv_confirm).performClick();
        assertEquals("李四 " + MINOR_ID + " false false", verified.get(1));
    }

    @Test
    public void onlineTheServerDecidesAndAnUnreadableAnswerIsToldToThePlayer() throws Exception {
        // Port 0 lets the server take any free port, which is then written into the verify URL.
        HttpServer server = VerifyServer.start(0);
        PluginHandler.getInstance().getParams().put("real_name_verify_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/api/index/verifyIdcard");
        try {
            Dialog dialog = show(true);
            submit(dialog, "张三", ADULT_ID, true);
            await(() -> !verified.isEmpty());
            assertEquals("张三 " + ADULT_ID + " false false", verified.get(0));
            assertFalse(dialog.isShowing());

            Dialog mismatch = show(true);
            // The mismatch answer for this ID shows a toast and keeps the dialog open for another
            // try.
            submit(mismatch, "张三", WRONG_CHECK_DIGIT_ID, true);
            await(() -> "姓名和身份证不匹配，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(mismatch.isShowing());
        } finally {
            // Stopped in finally so that the port is released even when an assertion fails.
            server.stop(0);
        }
        Dialog unreachable = show(true);
        submit(unreachable, "张三", ADULT_ID, true);
        // With the server stopped, the request fails and the player is told so through a toast
        // starting with JSON解析异常. String.valueOf turns a missing toast into "null", so the check
        // does not throw while waiting.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("JSON解析异常"));
        // The failed call reported nothing, so verified still holds only the first success.
        assertEquals(1, verified.size());
    }
}
