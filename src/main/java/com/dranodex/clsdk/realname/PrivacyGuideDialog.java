/*
 * Presents a non-cancellable privacy consent dialog sized to 90% of the screen width and half its
 * height, whose text embeds two tappable links for the user agreement and the privacy policy. Link
 * taps go to the matching callback, which decides how to show the document. Reject only shows a
 * toast and keeps the dialog open, so agreeing is the only way out; it runs the agree callback and
 * dismisses.
 */
package com.dranodex.clsdk.realname;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranodex.clsdk.utils.ResourceUtil;
import com.dranodex.clsdk.utils.ToastUtil;

/**
 * 隐私政策提示弹窗
 */
public final class PrivacyGuideDialog extends Dialog
{
    private TextView contentView;
    private Button rejectButton;
    private Button agreeButton;
    private Context context;
    /**
     * Computed once in the constructor from display metrics; e.g. a 1080 by 2340 pixel screen
     * gives 972 by 1170.
     */
    private int dialogWidth;
    private int dialogHeight;
    private AgreeCallback agreeCallback;
    private UserProtocolCallback userProtocolCallback;
    private PrivacyCallback privacyCallback;

    public static void showGuide(
            Context context,
            AgreeCallback agreeCallback,
            UserProtocolCallback userProtocolCallback,
            PrivacyCallback privacyCallback
    )
    {
        new PrivacyGuideDialog(context, agreeCallback, userProtocolCallback, privacyCallback).show();
    }

    private PrivacyGuideDialog(
            Context context,
            AgreeCallback agreeCallback,
            UserProtocolCallback userProtocolCallback,
            PrivacyCallback privacyCallback
    )
    {
        super(context, ResourceUtil.getStyleId(context, "clSingleDetailDialogTheme"));
        this.context = context;
        this.agreeCallback = agreeCallback;
        this.userProtocolCallback = userProtocolCallback;
        this.privacyCallback = privacyCallback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        dialogWidth = (int) (getScreenWidth(this.context) * 0.9);
        dialogHeight = (int) (getScreenHeight(this.context) * 0.5);
    }

    /**
     * Falls back to 0 if the metrics cannot be read, which gives the dialog a size of 0 in that
     * direction.
     */
    private static int getScreenWidth(Context context)
    {
        try
        {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    private static int getScreenHeight(Context context)
    {
        try
        {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "cl_single_dialog_privacy_guide"), null));
        RelativeLayout rootView = findViewById(ResourceUtil.getId(context, "cl_single_rl_root"));
        // Forces the computed size onto the root view, replacing whatever size the layout file
        // declares.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight));

        contentView = findViewById(ResourceUtil.getId(context, "cl_single_tv_content"));
        rejectButton = findViewById(ResourceUtil.getId(context, "cl_single_btn_reject"));
        agreeButton = findViewById(ResourceUtil.getId(context, "cl_single_btn_agree"));

        // The message is assembled in order: greeting, user agreement link, joining word, privacy
        // policy link, closing text; each link is its own span so it can carry its own click
        // handler.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String welcomeMsg = "感谢您信任并选择我们游戏！\n我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在您进入游戏前，请务必审核阅读";
        String andMsg = "与";
        String closingMsg = "内的所有条款。\n\n您点击“同意”的行为即表示您已阅读完毕并同意《用户协议》和《隐私政策》的全部内容。";

        builder.append(welcomeMsg);
        builder.append(buildLinkText(DetailDialog.DetailType.USER_PROTOCOL));
        builder.append(andMsg);
        builder.append(buildLinkText(DetailDialog.DetailType.PRIVACY_POLICY));
        builder.append(closingMsg);
        contentView.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the links would not react.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        rejectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is not dismissed here; the toast tells the user that consent is
                // needed to enter the game.
                ToastUtil.centerS("需同意才能进入游戏", context);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The agree callback runs before dismiss; it may be null, in which case the dialog
                // just closes.
                if (agreeCallback != null)
                {
                    agreeCallback.onAgree();
                }
                dismiss();
            }
        });
    }

    /**
     * Wraps the link label for USER_PROTOCOL or PRIVACY_POLICY in a ClickableSpan covering the
     * whole label; onCreate calls it only with these two types.
     */
    private SpannableString buildLinkText(final int type)
    {
        String text = null;
        if (DetailDialog.DetailType.USER_PROTOCOL == type)
        {
            text = "《用户协议》";
        }
        else if (DetailDialog.DetailType.PRIVACY_POLICY == type)
        {
            text = "《隐私政策》";
        }
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                // The type captured at build time chooses the callback; a null callback makes the
                // tap do nothing.
                if (DetailDialog.DetailType.USER_PROTOCOL == type && userProtocolCallback != null)
                {
                    userProtocolCallback.onUserProtocolClick();
                }
                else if (DetailDialog.DetailType.PRIVACY_POLICY == type && privacyCallback != null)
                {
                    privacyCallback.onPrivacyClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint paint)
            {
                // Keeps the default link styling, then sets a fixed colour and removes the
                // underline.
                super.updateDrawState(paint);
                paint.setColor(Color.parseColor("#f7cc46"));
                paint.setUnderlineText(false);
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public interface AgreeCallback
    {
        void onAgree();
    }

    public interface PrivacyCallback
    {
        void onPrivacyClick();
    }

    public interface UserProtocolCallback
    {
        void onUserProtocolClick();
    }
}
