/*
 * Shows a full-screen, transparent, non-cancellable blocking dialog with one confirm button; the
 * interceptor type decides its text, and a confirm click runs the optional callback and then
 * dismisses the dialog.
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
 * 防沉迷拦截弹窗
 */
public final class AntiAddictionDialog extends Dialog
{
    private ClickCallback callback;
    /**
     * One of InterceptorType's values; only SECOND changes the text, and any other value keeps the
     * layout's own.
     */
    private int interceptorType;
    private Context context;


    public static void showInterceptor(Context context, ClickCallback callback, int interceptorType)
    {
        new AntiAddictionDialog(context, callback, interceptorType).show();
    }

    private AntiAddictionDialog(Context context, ClickCallback callback, int interceptorType)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.callback = callback;
        this.interceptorType = interceptorType;

        // Back press and outside taps both do nothing, so the confirm button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Window features must be requested before content is set, which here happens later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removes the dim and the decor background so only the layout's own views show over the
        // screen behind.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getDecorView()
                .setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "cl_single_dialog_anti_addiction_interceptor"));

        TextView contentView = findViewById(ResourceUtil.getId(context, "cl_single_tv_content"));
        if (InterceptorType.SECOND == interceptorType)
        {
            contentView.setText(ResourceUtil.getStringId(context, "cl_single_anti_addiction_interceptor2"));
        }

        TextView confirmView = findViewById(ResourceUtil.getId(context, "cl_single_tv_confirm"));
        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The callback runs before dismiss, so it runs while the dialog is still showing.
                if (callback != null)
                {
                    callback.onClick();
                }
                dismiss();
            }
        });
    }

    public interface ClickCallback
    {
        void onClick();
    }

    public static final class InterceptorType
    {
        public static final int FIRST = 1;
        public static final int SECOND = 2;

        private static final int[] VALUES = new int[]{FIRST, SECOND};
    }
}
