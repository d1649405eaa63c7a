/*
 * Turns every session and ad event into one info line in the SDK log; nothing else is kept.
 * Activity events go through record, which adds the Activity's class name and an optional value,
 * while initOnApp writes the package name instead.
 */
package com.dranodex.clsdk.plugin;

import android.app.Activity;
import android.app.Application;

import com.dranodex.clsdk.bean.Statistics;
import com.dranodex.clsdk.utils.LogUtil;

/**
 * 数据统计：每个事件连同它的值写入SDK日志
 */
public class CLSingleData {
    private static final class SingletonHolder {
        private static final CLSingleData instance = new CLSingleData();
    }

    public static CLSingleData getInstance() {
        return SingletonHolder.instance;
    }

    private CLSingleData() {
    }

    /**
     * A null Activity gives an empty name and a null value adds nothing; appDuration with 1500
     * gives data duration: com.dranodex.clsdk.example.GameActivity, 1500 ms.
     */
    private static void record(String event, Activity activity, String value) {
        LogUtil.i("data " + event + ": " + (null == activity ? "" : activity.getClass().getName())
                + (null == value ? "" : ", " + value));
    }

    public void initOnApp(Application app) {
        LogUtil.i("data init on app: " + app.getPackageName());
    }

    public void initOnActivity(Activity activity) {
        record("init", activity, null);
    }

    public void onResume(Activity activity) {
        record("resume", activity, null);
    }

    public void onPause(Activity activity) {
        record("pause", activity, null);
    }

    public void onStop(Activity activity) {
        record("stop", activity, null);
    }

    public void onExit(Activity activity) {
        record("exit", activity, null);
    }

    public void appDuration(Activity activity, long duration) {
        record("duration", activity, duration + " ms");
    }

    /**
     * statistics must not be null; a null ad space id shows as adSpaceId=null.
     */
    public void onAdShow(Activity activity, Statistics statistics) {
        record("ad show", activity, "adSpaceId=" + statistics.getAdSpaceId());
    }

    public void onAdClick(Activity activity, Statistics statistics) {
        record("ad click", activity, "adSpaceId=" + statistics.getAdSpaceId());
    }
}
