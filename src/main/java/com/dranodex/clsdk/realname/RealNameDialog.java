/*
 * Collects a real name and ID-card number in a full-screen, non-cancelable translucent dialog and
 * reports them to the caller through VerifyCallback. showDialog builds and shows the dialog, and
 * onCreate wires the views. The submit button checks the input in order, then verifies it either
 * online through RealNameVerifyTask or locally. The fields realName, idCard, antiAddiction and
 * holiday are shared by the submit handler, the task and notifyResult. For a holder under 18, a
 * PolicyTipDialog is shown first and the callback waits until it is confirmed.
 */
package com.dranodex.clsdk.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranodex.clsdk.PluginHandler;
import com.dranodex.clsdk.base.BaseTask;
import com.dranodex.clsdk.net.HttpUtil;
import com.dranodex.clsdk.net.RequestBuilder;
import com.dranodex.clsdk.utils.NetworkUtil;
import com.dranodex.clsdk.utils.RegexUtil;
import com.dranodex.clsdk.utils.ResourceUtil;
import com.dranodex.clsdk.utils.TimeUtil;
import com.dranodex.clsdk.utils.ToastUtil;

import org.json.JSONObject;

import java.util.Map;

public final class RealNameDialog extends Dialog {

    /**
     * Must be an Activity when verifyOnline is true, because the submit handler casts it before
     * starting the task.
     */
    private Context context;

    /**
     * Either listener may be null; each use checks for null first.
     */
    private VerifyCallback callback;
    private ProtocolClickListener protocolListener;
    /**
     * When true, submission posts to the server; when false, the local format and age checks alone
     * decide.
     */
    private boolean verifyOnline;

    // 回调给游戏的信息
    private boolean antiAddiction;
    /**
     * antiAddiction and holiday are set only by the online task, so in local mode they are always
     * reported as false.
     */
    private boolean holiday;
    /**
     * Trimmed values written by the submit handler and read later by the task and by the tip
     * dialog's confirm listener.
     */
    String realName;
    String idCard;

    private EditText nameEditText;
    private EditText idCardEditText;

    private Button submitButton;
    private CheckBox protocolCheckBox;

    private TextView protocolTextView;

    ImageView nameClearView;
    ImageView idCardClearView;


    /**
     * Window setup runs here, before onCreate calls setContentView, because Android requires
     * requestWindowFeature to be called before content is added.
     */
    private RealNameDialog(Context context, boolean verifyOnline, VerifyCallback callback, ProtocolClickListener protocolListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.verifyOnline = verifyOnline;
        this.callback = callback;
        this.protocolListener = protocolListener;

        // Back presses and outside touches never close the dialog, so only the dismiss calls on
        // the success paths remove it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 取消背景变暗
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置透明背景
        getWindow().getDecorView().setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
    }

    public static void showDialog(Context context, boolean verifyOnline, VerifyCallback callback, ProtocolClickListener protocolListener) {
        RealNameDialog dialog = new RealNameDialog(context, verifyOnline, callback, protocolListener);
        dialog.show();
    }

    /**
     * 通知游戏
     *
     * @param name 姓名
     * @param idCard 身份证
     */
    final void notifyResult(String name, String idCard) {
        // With a null callback the result is dropped without any notice.
        if (callback != null) {
            callback.onVerified(name, idCard, antiAddiction, holiday);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view IDs are resolved by name at runtime through ResourceUtil rather than
        // through R constants.
        setContentView(ResourceUtil.getLayoutId(context, "cl_single_dialog_real_name"));

        nameEditText = findViewById(ResourceUtil.getId(context, "cl_single_et_real_name"));
        nameClearView = findViewById(ResourceUtil.getId(context, "cl_single_iv_real_name_clear"));
        idCardEditText = findViewById(ResourceUtil.getId(context, "cl_single_et_id_card"));
        idCardClearView = findViewById(ResourceUtil.getId(context, "cl_single_iv_id_card_clear"));
        submitButton = findViewById(ResourceUtil.getId(context, "cl_single_btn_submit"));
        protocolCheckBox = findViewById(ResourceUtil.getId(context, "cl_single_cb_protocol"));
        protocolTextView = findViewById(ResourceUtil.getId(context, "cl_single_tv_protocol"));
        protocolTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The clear icon shows only while the field has text; clearing through the icon fires this
        // watcher again, which hides it.
        nameEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        nameClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEditText.setText("");
            }
        });
        idCardEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idCardClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        idCardClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idCardEditText.setText("");
            }
        });

        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (protocolListener != null) {
                    protocolListener.onProtocolClick();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: name empty, name format, ID empty, ID format, then
                // the agreement box. The first failure shows a toast and returns with the dialog
                // still open.
                realName = nameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.def("姓名不能为空", context);
                    return;
                }
                if (!RegexUtil.isValidRealName(realName)) {
                    ToastUtil.def("姓名不合法", context);
                    return;
                }
                idCard = idCardEditText.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.def("身份证不能为空", context);
                    return;
                }
                if (!RegexUtil.isValidIDCard(idCard)) {
                    ToastUtil.def("身份证不合法", context);
                    return;
                }
                if (!protocolCheckBox.isChecked()) {
                    ToastUtil.def("请阅读并同意\"认证服务协议\"", context);
                    return;
                }

                if (verifyOnline) {
                    // 网络判断
                    if (!NetworkUtil.isNetworkConnected(context)) {
                        ToastUtil.defL("网络连接失败，请检查您的网络后重试！", context);
                        return;
                    }

                    // 实名和身份证认证
                    new RealNameVerifyTask((Activity) context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Example: an ID giving age 17 opens the tip dialog and reports only on
                    // confirm, while age 18 reports at once.
                    if (TimeUtil.getAgeFromIdCard(idCard) < 18) {
                        // 未满18岁先弹出提示, 确认后再通知
                        new PolicyTipDialog(context, new PolicyTipDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                notifyResult(realName, idCard);
                            }
                        }).show();
                    } else {
                        notifyResult(realName, idCard);
                    }
                    // Dismisses right away even while the tip dialog is pending, so the callback
                    // may fire after this dialog is gone.
                    dismiss();
                }
            }
        });
    }

    /**
     * An adapter with empty bodies, so the anonymous watchers override only onTextChanged.
     */
    class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public interface VerifyCallback {
        void onVerified(String realName, String idCard, boolean antiAddiction, boolean holiday);
    }

    public interface ProtocolClickListener {
        void onProtocolClick();
    }

    /**
     * Sends the entered name and ID to the server and turns the JSON reply into the callback, a
     * toast or a dismissal.
     */
    private final class RealNameVerifyTask extends BaseTask<Void, Void, String> {

        public RealNameVerifyTask(Activity ctx) {
            super(ctx);
        }

        @Override
        protected final String doInBackground(Void... params) {
            // real_name_verify_url in cl_single_params_config.properties points it at another server.
            String url = PluginHandler.getInstance().getParams().getOrDefault("real_name_verify_url",
                    "https://api.sdk-service.example/api/index/verifyIdcard");

            // Builds the request from the values captured at the moment of submission.
            Map<String, String> requestMap = RequestBuilder.forRealName(realName, idCard).build();
            // The response string returned here is handed to onResult.
            return HttpUtil.post("RealNameVerifyTask", url, requestMap);

        }

        @Override
        protected final void onResult(String result) {
            try {
                // A null or non-JSON result throws here and ends in the catch block's toast.
                JSONObject respObj = new JSONObject(result);
                int code = respObj.getInt("code");
                // A nonzero code shows the server's msg together with the code, and the dialog
                // stays open.
                if (code == 0) {  // 访问成功
                    JSONObject dataObj = respObj.getJSONObject("data");

                    // 验证结果
                    int valid = dataObj.getInt("valid");

                    // 防沉迷 / 节假日
                    // Only the value 1 counts as true; 0 or any other number leaves the flag
                    // false.
                    antiAddiction = dataObj.getInt("anti_addiction") == 1;
                    // Both flags are stored before valid is checked, so they keep the latest
                    // server values even when verification fails.
                    holiday = dataObj.getInt("holiday") == 1;

                    // Only valid equal to 1 passes. Any other value is treated as a name and ID
                    // mismatch.
                    if (valid == 1) {
                        // 通过认证后发送通知到游戏
                        if (TimeUtil.getAgeFromIdCard(idCard) < 18) {
                            // 未满18岁先弹出提示, 确认后再通知
                            new PolicyTipDialog(context, new PolicyTipDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    notifyResult(realName, idCard);
                                }
                            }).show();
                        } else {
                            notifyResult(realName, idCard);
                        }

                        dismiss();
                    } else {
                        // The dialog stays open so the user can fix the input and submit again.
                        ToastUtil.centerL("姓名和身份证不匹配，请重新输入", context);
                    }

                } else {
                    String msg = respObj.getString("msg");
                    ToastUtil.centerL("抱歉，出错了！\nmsg=" + msg + "\ncode=" + code, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parsing failure, including a missing key, shows the raw response text to the
                // user.
                ToastUtil.centerL("JSON解析异常\nresult=" + result, context);
            }
        }
    }

}
