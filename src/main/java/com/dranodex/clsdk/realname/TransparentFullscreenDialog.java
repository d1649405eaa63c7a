/*
 * A full-screen Dialog on a translucent theme, owned by the given Activity, that neither back
 * press nor an outside touch can cancel.
 */
package com.dranodex.clsdk.realname;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * 透明全屏占位图层：实名流程期间挡住游戏，不可取消
 */
public final class TransparentFullscreenDialog extends Dialog
{
    public TransparentFullscreenDialog(Activity activity)
    {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setOwnerActivity(activity);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dimming is cleared and the decor made transparent so the Activity below shows through
        // unchanged.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
    }
}
