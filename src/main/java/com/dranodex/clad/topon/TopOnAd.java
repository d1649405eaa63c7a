/*
 * Adapts a rewarded-video ad network to the plugin's ad adapter. The constructor reads plugin
 * parameters to set debug logging and start the network SDK, tags the SDK with a channel id taken
 * from the installed APK, builds a single reward video instance and, if a WeChat app id is
 * configured, registers with the WeChat open platform. loadVideoAd and showVideoAd drive that one
 * instance, and its listener passes load, show, click and reward events to the SDK's init listener
 * and to CLSingleData statistics. The two Advertise fields and mScenario are shared between the
 * entry methods and the callbacks, so each callback reports whatever those fields hold when it
 * fires. showOpenOrInstallAppDialog hands the app open or install dialog to the GDT manager.
 */
package com.dranodex.clad.topon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.dranodex.clsdk.CLSingleSdk;
import com.dranodex.clsdk.PluginHandler;
import com.dranodex.clsdk.adapter.CLAdAdapter;
import com.dranodex.clsdk.bean.Advertise;
import com.dranodex.clsdk.bean.Statistics;
import com.dranodex.clsdk.listener.CLAppDialogClickListener;
import com.dranodex.clsdk.plugin.CLSingleData;
import com.dranodex.clsdk.utils.LogUtil;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TopOnAd extends CLAdAdapter {

    /**
     * isSupportMethod matches these names exactly and case-sensitively, so any other name is
     * reported as unsupported.
     */
    private String[] supportMethodArr = {"load_video_ad", "show_video_ad", "show_open_or_install_app_dialog"};  //要使用的广告方法
    private Advertise mShowAdvertise; //向应用层回调
    private Advertise mLoadAdvertise; //加载回调使用
    private ATRewardVideoAd mRewardVideoAd; //视频实例
    /**
     * Set in showVideoAd from the plugin params. The play-start and click callbacks use it as the
     * statistics ad space id, so it is null until a show has actually started.
     */
    private String mScenario;

    public TopOnAd(Activity activity) {
        //初始化sdk
        String appId = PluginHandler.getInstance().getParams().get("TopOn_AppId");
        String appKey = PluginHandler.getInstance().getParams().get("TopOn_AppKey");
        // A non-empty cl_ad_debug parameter overrides the global debug flag. Boolean.parseBoolean
        // gives true only for "true" in any case, so a value such as "yes" turns debug off.
        boolean debug;
        String clAdDebug = PluginHandler.getInstance().getParams().get("cl_ad_debug");
        if (!TextUtils.isEmpty(clAdDebug)) {
            debug = Boolean.parseBoolean(clAdDebug);
            LogUtil.i("debug=cl_ad_debug=" + debug);
        } else {
            debug = PluginHandler.sIsDebug;
            LogUtil.i("debug=is_debug=" + debug);
        }
        // Logging and integration checking are set before init. appId and appKey are passed as
        // read, with no check for null or empty.
        ATSDK.setNetworkLogDebug(debug);
        ATSDK.integrationChecking(activity);
        ATSDK.init(activity, appId, appKey);

        // getChannelID returns "" rather than null when no channel entry exists, so this empty
        // check alone decides whether setChannel runs.
        String channelID = getChannelID(activity);
        if (!TextUtils.isEmpty(channelID)) {
            LogUtil.i("topon channel id: " + channelID);
            ATSDK.setChannel(channelID);
        } else {
            LogUtil.i("topon has no channel id");
        }

        //视频广告占位id
        String placementId = PluginHandler.getInstance().getParams().get("TopOn_PlacementId");
        // This one instance serves every load and show. Its listener is attached once here and
        // reads the fields only when each event fires.
        mRewardVideoAd = new ATRewardVideoAd(activity, placementId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.i("topon ad 视频广告加载完成");
                // This reports mLoadAdvertise, the advertise from the most recent loadVideoAd or
                // not-ready showVideoAd call. If loads overlap, only the last request is reported.
                CLSingleSdk.getInstance().getInitListener().onAdLoaded(mLoadAdvertise);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                LogUtil.e("topon ad 视频广告加载失败, errorCode=" + errorCode.printStackTrace());
                CLSingleSdk.getInstance().getInitListener().onAdLoadFail(mLoadAdvertise);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                LogUtil.i("topon ad 视频广告开始播放，entity=" + entity.toString());
                // Play start first records a show statistic under the current scenario and only
                // then notifies the app layer.
                Statistics statistics = new Statistics();
                statistics.setAdSpaceId(mScenario);
                CLSingleData.getInstance().onAdShow(activity, statistics);
                // This reports mShowAdvertise, which is set only when showVideoAd found an ad ready.
                CLSingleSdk.getInstance().getInitListener().onAdShow(mShowAdvertise);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                LogUtil.i("topon ad 视频广告播放完毕，entity=" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                LogUtil.e("topon ad 视频广告播放失败，errorCode=" + errorCode.printStackTrace());
                CLSingleSdk.getInstance().getInitListener().onAdShowFail(mShowAdvertise);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                LogUtil.i("topon ad 视频广告被关闭，entity=" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                LogUtil.i("topon ad 视频广告被点击，entity=" + entity.toString());
                // Clicks follow the same order as play start: the statistic is recorded first,
                // then the app is notified with the advertise from the last successful show.
                Statistics statistics = new Statistics();
                statistics.setAdSpaceId(mScenario);
                CLSingleData.getInstance().onAdClick(activity, statistics);
                CLSingleSdk.getInstance().getInitListener().onAdClick(mShowAdvertise);
            }

            @Override
            public void onReward(ATAdInfo entity) {
                LogUtil.e("topon ad 给用户发放奖励，entity=" + entity.toString());
                CLSingleSdk.getInstance().getInitListener().onAdReward(mShowAdvertise);
            }
        });

        //微信开放平台注册, 并在收到微信刷新广播时重新注册
        String wxAppId = PluginHandler.getInstance().getParams().get("TopOn_WX_AppId");
        if (!TextUtils.isEmpty(wxAppId)) {
            LogUtil.i("wx appId no empty, opensdk register");
            final IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), wxAppId, true);
            iwxapi.registerApp(wxAppId);
            // The app is registered again whenever the refresh broadcast arrives. The receiver is
            // tied to the application's context, so it holds no activity.
            activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    iwxapi.registerApp(wxAppId);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        boolean isSupport = false;
        // The loop stops at the first match. Because the array has no duplicates, the result is
        // the same without the break.
        for (String method : supportMethodArr) {
            if (method.equals(methodName)) {
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    //加载广告
    @Override
    public void loadVideoAd(Activity activity, Advertise advertise) {
        // Any earlier pending advertise is replaced. load() runs even if an ad is already loaded.
        mLoadAdvertise = advertise;
        //加载激励视频广告
        mRewardVideoAd.load();
    }

    //展示广告, 未就绪时重新加载
    @Override
    public void showVideoAd(Activity activity, Advertise advertise) {
        // When no ad is ready, the request becomes a load. The caller then gets onAdLoaded or
        // onAdLoadFail for this advertise instead of a show and must call showVideoAd again to
        // play it.
        if (mRewardVideoAd.isAdReady()) {
            // mShowAdvertise is updated only here, just before show, so playback callbacks never
            // report an advertise whose show was turned into a load.
            mShowAdvertise = advertise; //保留给应用层的advertise, 准备展示的时候更新
            String adSpaceId = advertise.getAdSpaceId();
            // The advertise's ad space id is a key into the plugin params, and the value found
            // there is the scenario. If no entry exists for that key, mScenario is null and show
            // receives a null scenario.
            mScenario = PluginHandler.getInstance().getParams().get(adSpaceId);
            LogUtil.i("topon show video, adSpaceId=" + adSpaceId + ", mScenario=" + mScenario);
            mRewardVideoAd.show(activity, mScenario);
        } else {
            mLoadAdvertise = advertise;
            mRewardVideoAd.load();
        }
    }

    @Override
    public int showOpenOrInstallAppDialog(Activity activity, final CLAppDialogClickListener listener) {
        // The returned int is passed back unchanged. The wrapper only relays button clicks, so a
        // null listener is allowed and its clicks are dropped.
        int result = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
            @Override
            public void onButtonClick(int position) {
                if (listener != null) {
                    listener.onButtonClick(position);
                }
            }
        });
        LogUtil.i("showOpenOrInstallAppDialog result:" + result);
        // Per the log message, 0 means there is no app to install or activate. Other values are
        // only logged.
        if (result == 0) {
            LogUtil.e("没有可以安装或激活的应用");
        }
        return result;
    }

    //从apk中META-INF下以指定前缀命名的条目名读取渠道id
    private String getChannelID(Activity activity) {
        String channelID = null;
        ApplicationInfo info = activity.getApplicationInfo();
        String sourceDir = info.sourceDir;
        // The channel id is stored in the name of an APK entry rather than in its contents. For
        // example, the entry "META-INF/cl_single_channel_id_abc" gives "abc".
        String prefix = "META-INF/cl_single_channel_id_";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            // Entries are scanned in zip order, and the first name with the prefix wins. If
            // several entries carry the prefix, only one is used.
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(prefix)) {
                    channelID = entryName.replace(prefix, "");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the zip file after a match, a full scan or an error, so the
            // APK file handle is not left open.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(channelID)) {
            channelID = "";
        }
        return channelID;
    }
}
