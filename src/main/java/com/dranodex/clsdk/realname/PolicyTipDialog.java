/*
 * Shows a full-screen, transparent policy notice that cannot be dismissed by back press or outside
 * taps; its confirm button runs the optional ConfirmListener and then dismisses the dialog.
 */
package com.dranodex.clsdk.realname;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranodex.clsdk.utils.ResourceUtil;

/**
 * 防沉迷政策提示弹窗
 */
public final class PolicyTipDialog extends Dialog
{
    private ConfirmListener callback;
    private Context context;

    public PolicyTipDialog(Context context, PolicyTipDialog.ConfirmListener callback)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Called in the constructor, before onCreate sets content, because window features must be
        // requested first; the dim and decor background are then cleared so only the layout shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getDecorView().setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "cl_single_dialog_anti_addiction_policy_tip"));

        TextView confirmView = findViewById(ResourceUtil.getId(context, "cl_single_tv_confirm"));
        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The listener may be null; the dialog still closes on confirm.
                if (callback != null)
                {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
    }

    public interface ConfirmListener
    {
        void onConfirm();
    }
}
