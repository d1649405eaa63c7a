/*
 * Acts as one shared instance that the host app and its activities pass their lifecycle calls to.
 * Application callbacks go to AppProxy objects built by reflection in onAppAttachBaseContext,
 * which also loads PluginHandler's config; activity callbacks go to the registered
 * CLActivityAdapter list. init checks its arguments and remembers the activity. It then starts
 * each real-name check whose id was set beforehand through the setters, and initializes
 * CLSingleJoint, CLSingleData and CLSingleAd. While the time loop runs, a Timer posts to a Handler
 * every five seconds, and onDestroy stops the loop and reports how long the session lasted.
 */
package com.dranodex.clsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.m4399.operate.AdGame;
import cn.m4399.operate.OpeInitedListener;
import cn.m4399.operate.OperateConfig;

import com.dranodex.clsdk.adapter.CLActivityAdapter;
import com.dranodex.clsdk.base.AppProxy;
import com.dranodex.clsdk.permission.PermissionRequester;
import com.dranodex.clsdk.listener.CLInitListener;
import com.dranodex.clsdk.plugin.CLSingleAd;
import com.dranodex.clsdk.plugin.CLSingleData;
import com.dranodex.clsdk.plugin.CLSingleJoint;
import com.dranodex.clsdk.realname.AntiAddictionDialog;
import com.dranodex.clsdk.realname.TransparentFullscreenDialog;
import com.dranodex.clsdk.utils.LogUtil;
import com.dranodex.clsdk.utils.ManifestUtil;
import com.dranodex.clsdk.utils.PreferencesUtil;
import com.dranodex.clsdk.utils.TimeUtil;
import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;
import com.m3839.sdk.single.UnionFcmUser;
import com.m3839.sdk.single.UnionV2FcmListener;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 描述：SDK操作类
 */
public class CLSingleSdk {
    /**
     * Message code the timer task sends; handleMessage acts only on this value.
     */
    private static final int WHAT_GET_TIME = 0x01;

    /**
     * Activity most recently passed to init or startLoopToGetTime; the handler's dialog and
     * startupTapRealName use it, so one of those must run before them.
     */
    private Activity mCurrActivity;
    private Application mApplication;
    private CLInitListener mInitListener;
    /**
     * Created in init; onRequestPermissionResult and the Tap code 500 callback call into it, so
     * calling either before init throws NullPointerException.
     */
    private PermissionRequester mPermissionHandler;
    /**
     * Filled in onAppAttachBaseContext, which clears it first, so a repeated attach does not stack
     * duplicate proxies.
     */
    private List<AppProxy> mAppListenerList = new ArrayList<>();
    /**
     * Adapters receive each forwarded callback in the order they were added; addActivityAdapter
     * skips one already present by equals.
     */
    private List<CLActivityAdapter> mActivityAdapterList = new ArrayList<>();
    /**
     * Each of these ids stays null until its setter runs; init skips the matching real-name check
     * when it is null or empty, so the setters must be called before init.
     */
    private String mTapClientId;
    private String m4399GameKey;
    private String mHykbGameId;
    private TransparentFullscreenDialog mTransparentFullscreenDialog;
    /**
     * Set in init; onDestroy subtracts it from the current time, e.g. init at 1,000 ms and destroy
     * at 61,000 ms reports 60,000 ms.
     */
    private long mEnterStamp;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Keeps the same TimerTask from being scheduled twice, which Timer.schedule would reject with
     * IllegalStateException.
     */
    private boolean isRunning;

    /**
     * The timer thread only posts messages here, so the dialog is shown on this Handler's looper
     * thread rather than on the timer's background thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On each tick where TimeUtil.getHour() returns anything but 20, shows a SECOND-type
            // interceptor whose click finishes the current activity and ends the process; ticks
            // keep arriving every five seconds, so this runs again on each one while the loop is
            // active.
            if (WHAT_GET_TIME == msg.what && 20 != TimeUtil.getHour()) {
                AntiAddictionDialog.showInterceptor(mCurrActivity, new AntiAddictionDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        mCurrActivity.finish();
                        System.exit(0);
                    }
                }, AntiAddictionDialog.InterceptorType.SECOND);
            }
        }
    };

    /**
     * Holder idiom: the JVM creates sInstance once, on the first getInstance call, with
     * class-initialization locking.
     */
    private static class SingletonClassInstance {
        private static final CLSingleSdk sInstance = new CLSingleSdk();
    }

    public static CLSingleSdk getInstance() {
        return SingletonClassInstance.sInstance;
    }

    private CLSingleSdk() {
    }

    /**
     * Every check runs before anything is stored, so a call that throws leaves the previous
     * activity and listener in place.
     */
    private void checkActivityAndListener(Activity activity, CLInitListener listener) {
        //检测activity是否为空
        if (null == activity) {
            LogUtil.e("activity is null");
            throw new RuntimeException("activity is null");
        }
        //检测activity是否正在关闭
        if (activity.isFinishing()) {
            LogUtil.e("activity is finishing");
            throw new RuntimeException("activity is finishing");
        }
        //检测CLInitListener是否为空
        if (null == listener) {
            LogUtil.e("CLInitListener is null");
            throw new RuntimeException("CLInitListener is null");
        }
        mCurrActivity = activity;
        mInitListener = listener;
    }

    /**
     * Does nothing when no dialog was ever created; called from the Tap code 500 callback and from
     * onDestroy.
     */
    private void hideTransparentLayer() {
        if (null != mTransparentFullscreenDialog) {
            mTransparentFullscreenDialog.dismiss();
        }
    }

    /**
     * A name starting with "." is taken as relative to com.dranodex.clsdk, so ".Foo" becomes
     * "com.dranodex.clsdk.Foo". The class must have a public no-argument constructor and be an
     * AppProxy. Any failure is logged and gives null.
     */
    private AppProxy newAppProxy(String className) {
        if (className.startsWith(".")) {
            className = "com.dranodex.clsdk" + className;
        }
        //利用反射构造出一个AppProxy实例
        try {
            Class<?> loadClass = Class.forName(className);
            return (AppProxy) loadClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //反射获取不到AppProxy对象
        return null;
    }

    private void showTransparentLayer(Activity activity) {
        // The dialog is reused only for the activity it was built on; another activity, such as a
        // recreated one, gets a new dialog.
        if (null == mTransparentFullscreenDialog || mTransparentFullscreenDialog.getOwnerActivity() != activity) {
            mTransparentFullscreenDialog = new TransparentFullscreenDialog(activity);
        }
        mTransparentFullscreenDialog.show();
    }

    /**
     * 检测TapTap实名
     *
     * @param activity 传递Activity
     */
    private void checkTapRealName(final Activity activity) {
        if (TextUtils.isEmpty(mTapClientId)) {
            // 该参数为空不进行TAP防沉迷
            return;
        }
        Config config = new Config.Builder()
                .withClientId(mTapClientId) // 游戏id
                .showSwitchAccount(false)  //隐藏切换账号按钮
                .build();
        // Dispatches on result code: 500 removes the placeholder layer and requests base
        // permissions, 9002 runs the startup flow again, and 1030 and any other code are only
        // logged, leaving the layer shown.
        AntiAddictionUICallback callback = new AntiAddictionUICallback() {
            /**
             * 防沉迷回调
             *
             * @param code   返回代码
             * @param extras 返回参数
             */
            @Override
            public void onCallback(int code, Map<String, Object> extras) {
                LogUtil.i("TapTap callback code: " + code);
                if (500 == code) {
                    LogUtil.i("玩家登录后判断当前玩家可以进行游戏");
                    hideTransparentLayer();
                    mPermissionHandler.requestBasePermissions();
                } else if (1030 == code) {
                    LogUtil.i("未成年玩家当前无法进行游戏");
                } else if (9002 == code) {
                    //用户关闭了实名窗口，再次启动实名
                    LogUtil.i("实名过程中点击了关闭实名窗");
                    startupTapRealName();
                } else {
                    LogUtil.i("other code");
                }
            }
        };
        // The kit gets its config and callback before the layer is shown and startup is called, so
        // the callback above receives the results of that startup.
        AntiAddictionUIKit.init(activity, config, callback);
        //实名流程期间出现一个透明的图层来占位
        showTransparentLayer(activity);
        //调用启动注册接口，开始实名流程
        startupTapRealName();
    }

    /**
     * 初始化4399实名认证
     */
    private void check4399RealName(final Activity activity) {
        if (TextUtils.isEmpty(m4399GameKey)) {
            return;
        }
        // Reads screen_orientation from PluginHandler params, so onAppAttachBaseContext must have
        // loaded the config first; "portrait" maps to 1, and any other value or a missing key maps
        // to 0.
        String orientation = PluginHandler.getInstance().getParams().get("screen_orientation");
        OperateConfig config = new OperateConfig.Builder(activity)
                .setGameKey(m4399GameKey)
                .setOrientation("portrait".equals(orientation) ? 1 : 0)
                .compatNotch(true)
                .build();
        //初始化4399SDK
        AdGame.init(activity, config, new OpeInitedListener() {
            @Override
            public void onInitFinished() {
                LogUtil.i("4399防沉迷回调");
            }
        });
    }

    private void checkHYKBRealName(final Activity activity) {
        if (TextUtils.isEmpty(mHykbGameId)) {
            return;
        }
        // Same orientation mapping as the 4399 check: "portrait" gives 1, anything else 0.
        String orientation = PluginHandler.getInstance().getParams().get("screen_orientation");
        UnionFcmParam params = new UnionFcmParam.Builder()
                .setGameId(mHykbGameId)
                .setOrientation("portrait".equals(orientation) ? 1 : 0)
                .build();
        // Both outcomes are only logged; neither changes the state of this class.
        UnionFcmSDK.init(activity, params, new UnionV2FcmListener() {
            @Override
            public void onFailed(int code, String message) {
                LogUtil.e("好游快爆失败， code = " + code + ",message = " + message);
            }

            @Override
            public void onSucceed(UnionFcmUser unionFcmUser) {
                if (unionFcmUser != null) {
                    LogUtil.i("好游快爆登录成功:" + unionFcmUser.toString());
                }
            }
        });
    }

    /**
     * 启动注册能力
     */
    private void startupTapRealName() {
        // Reuses the stored user id when there is one; otherwise it generates a random UUID, saves
        // it through PreferencesUtil and uses it for this startup. Code 9002 re-enters here each
        // time.
        String app_user = SplashActivity.PrivacyPrefs.getStoredUserInfo(mCurrActivity);
        if (TextUtils.isEmpty(app_user)) {
            String uuid = UUID.randomUUID().toString();
            PreferencesUtil.putString(mCurrActivity, "P_F_PRI", "kui", uuid);
            app_user = uuid;
        } else {
            app_user = SplashActivity.PrivacyPrefs.getStoredUserInfo(mCurrActivity);
        }
        //调用启动注册接口
        AntiAddictionUIKit.startup(mCurrActivity, app_user, false);
    }

    public void addActivityAdapter(CLActivityAdapter adapter) {
        if (!mActivityAdapterList.contains(adapter)) {
            mActivityAdapterList.add(adapter);
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    public String getHykbGameId() {
        return mHykbGameId;
    }

    public CLInitListener getInitListener() {
        return mInitListener;
    }

    public String getM4399GameKey() {
        return m4399GameKey;
    }

    /**
     * Never returns null: a missing or empty cl_sub_pkg_id gives an empty string and an error log.
     */
    public String getSubPackageId() {
        String cl_sub_pkg_id = PluginHandler.getInstance().getParams().get("cl_sub_pkg_id");
        if (TextUtils.isEmpty(cl_sub_pkg_id)) {
            LogUtil.e("doesn't found cl_sub_pkg_id in cl_single_params_config.properties");
            return "";
        } else {
            LogUtil.i("the cl_sub_pkg_id is : " + cl_sub_pkg_id);
            return cl_sub_pkg_id;
        }
    }

    public String getTapClientId() {
        return mTapClientId;
    }

    /**
     * mPermissionHandler is created before checkTapRealName because the Tap callback requests
     * permissions through it; a RuntimeException from the argument check stops everything after
     * it.
     */
    public void init(Activity activity, CLInitListener listener) {
        //检测参数
        checkActivityAndListener(activity, listener);
        //保存进入的时间戳
        mEnterStamp = System.currentTimeMillis();
        //权限请求结果
        mPermissionHandler = PermissionRequester.create(activity, new PermissionRequester.AllFinishCallback() {
            @Override
            public void onAllFinish() {
                LogUtil.i("main activity request permissions finish");
            }
        });
        //初始化Tap实名
        checkTapRealName(activity);
        //初始化好游快爆实名
        checkHYKBRealName(activity);
        //初始化4399实名
        check4399RealName(activity);
        //初始化联运
        CLSingleJoint.getInstance().init(activity);
        //初始化数据统计
        CLSingleData.getInstance().initOnActivity(activity);
        //设置广告参数
        CLSingleAd.getInstance().init(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * MultiDex.install runs first so classes in secondary dex files can be found before proxies
     * are loaded by reflection. Plugin proxy names are split on commas and used as is, without
     * trimming, so an entry that fails to load is logged and skipped.
     */
    public void onAppAttachBaseContext(Application app, Context context) {
        MultiDex.install(app);
        mAppListenerList.clear();
        String gameProxyName = ManifestUtil.getString(context, "cl_single_game_proxy_name", null);
        LogUtil.i("the game app proxy is : " + gameProxyName);
        String pluginProxyNames = ManifestUtil.getString(context, "cl_single_plugin_proxy_name", null);
        LogUtil.i("the plugin app proxy is : " + pluginProxyNames);
        // newAppProxy is called twice, so two instances are made and only the second is added to
        // the list. The same holds in the loop below.
        if (!TextUtils.isEmpty(gameProxyName) && null != newAppProxy(gameProxyName)) {
            mAppListenerList.add(newAppProxy(gameProxyName));
        }
        if (!TextUtils.isEmpty(pluginProxyNames)) {
            String[] proxyNames = pluginProxyNames.split(",");
            for (String proxyName : proxyNames) {
                //利用反射构造出一个AppProxy实例
                if (null != newAppProxy(proxyName)) {
                    mAppListenerList.add(newAppProxy(proxyName));
                }
            }
        }
        // Config is loaded before proxies get their attach callback, so by then PluginHandler
        // params are already filled.
        PluginHandler.getInstance().initConfig(context);
        //通知已创建的代理的监听
        for (AppProxy proxy : mAppListenerList) {
            proxy.onProxyAttachBaseContext(context);
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        //通知已创建的代理的监听
        for (AppProxy proxy : mAppListenerList) {
            proxy.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onAppCreate(Application app) {
        // Stored for getApplication, which returns null until this runs.
        mApplication = app;
        //初始化数据统计
        CLSingleData.getInstance().initOnApp(app);
        //通知已创建的代理的监听
        for (AppProxy proxy : mAppListenerList) {
            proxy.onProxyCreate();
        }
    }

    public void onAppTerminate() {
        //通知所有的代理的监听
        for (AppProxy proxy : mAppListenerList) {
            proxy.onProxyTerminate();
        }
    }

    public void onBackPressed(Activity activity) {
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onBackPressed(activity);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onCreate(activity, savedInstanceState);
        }
    }

    public void onDestroy(Activity activity) {
        // The placeholder and timer are stopped before the session length is reported, measured
        // from the last init call.
        hideTransparentLayer();
        stopLoopToGetTime();
        long duration = System.currentTimeMillis() - mEnterStamp;
        CLSingleData.getInstance().appDuration(activity, duration);
        //退出Activity或终端
        CLSingleData.getInstance().onExit(activity);
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onNewIntent(activity, intent);
        }
    }

    public void onPause(Activity activity) {
        //停止显示的Activity
        CLSingleData.getInstance().onPause(activity);
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onPause(activity);
        }
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission handler sees the result before any adapter does.
        mPermissionHandler.onRequestPermissionsResult(activity, requestCode, grantResults);
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onRequestPermissionResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onRestart(Activity activity) {
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        //在展示Activity
        CLSingleData.getInstance().onResume(activity);
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onResume(activity);
        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onSaveInstanceState(activity, outState);
        }
    }

    public void onStart(Activity activity) {
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        CLSingleData.getInstance().onStop(activity);
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onStop(activity);
        }
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        for (CLActivityAdapter adapter : mActivityAdapterList) {
            adapter.onWindowFocusChanged(activity, hasFocus);
        }
    }

    public void setHykbGameId(String hykbGameId) {
        mHykbGameId = hykbGameId;
    }

    public void setM4399GameKey(String m4399GameKey) {
        this.m4399GameKey = m4399GameKey;
    }

    public void setTapClientId(String mTapClientId) {
        this.mTapClientId = mTapClientId;
    }

    /**
     * Replaces mCurrActivity even when the loop is already running, so the dialog uses the newest
     * activity; the first tick comes after 5000 ms, then one every 5000 ms.
     */
    public void startLoopToGetTime(Activity activity) {
        mCurrActivity = activity;
        if (null == mTimer) {
            mTimer = new Timer();
        }
        if (null == mTimerTask) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(WHAT_GET_TIME);
                }
            };
        }
        if (!isRunning) {
            isRunning = true;
            mTimer.schedule(mTimerTask, 5000, 5000);
            LogUtil.i("start loop to get time");
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null and the
     * next start builds new ones.
     */
    public void stopLoopToGetTime() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        isRunning = false;
        LogUtil.i("stop loop to get time");
    }
}
