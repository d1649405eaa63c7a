/*
 * Shows one of three agreement texts in a full-screen dialog by loading a bundled HTML file from
 * the app's assets into a WebView. The file name comes from the last segment of the configured URL
 * when all three URLs are set, otherwise from built-in default names, and the type picks both the
 * title and the file.
 */
package com.dranodex.clsdk.realname;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dranodex.clsdk.PluginHandler;
import com.dranodex.clsdk.utils.ResourceUtil;

/**
 * 实名认证协议、用户协议、隐私协议弹窗
 */
public final class DetailDialog extends Dialog
{
    private TextView titleView;
    private ImageButton closeButton;
    private WebView webView;
    private Context context;
    /**
     * One of DetailType's values; any other leaves the dialog with an empty title and no page.
     */
    private int type;

    public static void showDetail(Context context, int type)
    {
        new DetailDialog(context, type).show();
    }

    private DetailDialog(Context context, int type)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.type = type;
        // Outside taps do not close it, but back press still can, since the dialog stays
        // cancellable.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "cl_single_dialog_detail"));

        String userProtocolUrl = PluginHandler.getInstance().getParams().get("user_protocol_url");
        String privacyPolicyUrl = PluginHandler.getInstance().getParams().get("privacy_policy_url");
        String realNameProtocolUrl = PluginHandler.getInstance().getParams().get("real_name_protocol_url");

        String userProtocolFileName = "cl_single_biling_user_protocol.html";
        String privacyPolicyFileName = "cl_single_biling_privacy_policy.html";
        String realNameProtocolFileName = "cl_single_biling_real_name_protocol.html";

        // The URLs replace the defaults only as a set: if any one is empty, all three keep their
        // default names.
        if (!TextUtils.isEmpty(userProtocolUrl)
                && !TextUtils.isEmpty(privacyPolicyUrl)
                && !TextUtils.isEmpty(realNameProtocolUrl))
        {
            // Only the part after the last slash is kept, e.g. "docs/v2/terms.html" gives
            // "terms.html"; with no slash, lastIndexOf returns -1 and the whole string is used.
            // The name is then looked up in assets, not fetched from the network.
            userProtocolFileName = userProtocolUrl.substring(userProtocolUrl.lastIndexOf('/') + 1);
            privacyPolicyFileName = privacyPolicyUrl.substring(privacyPolicyUrl.lastIndexOf('/') + 1);
            realNameProtocolFileName = realNameProtocolUrl.substring(realNameProtocolUrl.lastIndexOf('/') + 1);
        }

        closeButton = findViewById(ResourceUtil.getId(context, "cl_single_btn_back"));
        titleView = findViewById(ResourceUtil.getId(context, "cl_single_tv_title"));
        webView = findViewById(ResourceUtil.getId(context, "cl_single_wv_content"));

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        String title = "";
        String fileName = "";
        switch (type)
        {
            case DetailType.REAL_NAME_PROTOCOL:
                title = "认证服务协议";
                fileName = realNameProtocolFileName;
                break;
            case DetailType.PRIVACY_POLICY:
                title = "隐私政策";
                fileName = privacyPolicyFileName;
                break;
            case DetailType.USER_PROTOCOL:
                title = "用户协议";
                fileName = userProtocolFileName;
                break;

        }
        // Empty for an unknown type, or for a configured URL ending in a slash, which leaves
        // nothing after it; the page then stays blank.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(fileName))
        {
            return;
        }
        titleView.setText(title);
        webView.loadUrl("file:///android_asset/" + fileName);
    }

    public static final class DetailType
    {
        public static final int USER_PROTOCOL = 1;
        public static final int PRIVACY_POLICY = 2;
        public static final int REAL_NAME_PROTOCOL = 3;

        private static final int[] VALUES = new int[]{USER_PROTOCOL, PRIVACY_POLICY, REAL_NAME_PROTOCOL};

        public static int[] getValues()
        {
            // Returns a copy so callers cannot change the shared array.
            return VALUES.clone();
        }
    }
}
