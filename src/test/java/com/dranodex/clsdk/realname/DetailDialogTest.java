/*
 * Shows each agreement page through DetailDialog.showDetail, then reads back the dialog's title
 * and the URL its WebView loaded. Pages come from bundled assets. By default these are fixed file
 * names; once all three URL params are set, each file name is taken from its configured URL.
 */
package com.dranodex.clsdk.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranodex.clsdk.PluginHandler;
import com.dranodex.clsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The agreement pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the latest dialog so a caller can go on to press its buttons. The expected page is
     * null when nothing was loaded.
     */
    private Dialog showAndCheck(int type, String title, String page) {
        DetailDialog.showDetail(activity, type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.cl_single_tv_title)).getText().toString());
        WebView webView = dialog.findViewById(R.id.cl_single_wv_content);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        return dialog;
    }

    @Test
    public void eachTypeShowsItsTitleAndAssetPageAndAnUnknownTypeNothing() {
        showAndCheck(DetailDialog.DetailType.USER_PROTOCOL, "用户协议", "file:///android_asset/cl_single_biling_user_protocol.html");
        showAndCheck(DetailDialog.DetailType.PRIVACY_POLICY, "隐私政策", "file:///android_asset/cl_single_biling_privacy_policy.html");
        Dialog dialog = showAndCheck(DetailDialog.DetailType.REAL_NAME_PROTOCOL, "认证服务协议",
                "file:///android_asset/cl_single_biling_real_name_protocol.html");
        dialog.findViewById(R.id.cl_single_btn_back).performClick();
        assertFalse(dialog.isShowing());
        // The unknown type 99 still shows a dialog, but with an empty title and no page loaded.
        showAndCheck(99, "", null);
    }

    @Test
    public void withAllThreeUrlsConfiguredThePagesAreTheirFileNames() {
        Map<String, String> params = PluginHandler.getInstance().getParams();
        params.put("user_protocol_url", "https://game.example/terms/user.html");
        params.put("privacy_policy_url", "https://game.example/terms/privacy.html");
        // With only two of the three URLs set, the default asset page is still used.
        showAndCheck(DetailDialog.DetailType.USER_PROTOCOL, "用户协议", "file:///android_asset/cl_single_biling_user_protocol.html");
        params.put("real_name_protocol_url", "https://game.example/terms/real_name.html");
        showAndCheck(DetailDialog.DetailType.USER_PROTOCOL, "用户协议", "file:///android_asset/user.html");
        showAndCheck(DetailDialog.DetailType.PRIVACY_POLICY, "隐私政策", "file:///android_asset/privacy.html");
        showAndCheck(DetailDialog.DetailType.REAL_NAME_PROTOCOL, "认证服务协议", "file:///android_asset/real_name.html");
    }
}
