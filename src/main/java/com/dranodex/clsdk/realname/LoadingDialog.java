/*
 * Displays a modal progress dialog with a message, styled from a resource looked up by name, and
 * refuses to show on an activity that is finishing or destroyed.
 */
package com.dranodex.clsdk.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dranodex.clsdk.utils.ResourceUtil;

/**
 * 加载提示弹窗
 */
public final class LoadingDialog extends Dialog
{
    private Context context;
    private String message;
    public LoadingDialog(Context context, String message)
    {
        super(context, ResourceUtil.getStyleId(context, "clSingleProgressStyle"));
        this.context = context;
        this.message = message;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "cl_single_dialog_progress"));

        TextView messageView = findViewById(ResourceUtil.getId(context, "cl_single_progress_msg_tv"));
        // A null or empty message falls back to the default waiting text.
        messageView.setText(TextUtils.isEmpty(message) ? "请稍后..." : message);
    }

    @Override
    public void show()
    {
        // Showing a dialog on a closing activity fails when the window is attached, so it is
        // skipped; a non-activity context always shows it.
        if (this.context instanceof Activity)
        {
            Activity activity = (Activity) this.context;
            if (activity.isFinishing() || activity.isDestroyed())
            {
                return;
            }
        }
        super.show();
    }
}
