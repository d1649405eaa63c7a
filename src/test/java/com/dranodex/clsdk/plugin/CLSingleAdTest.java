/*
 * Sends the game's reward-video calls through CLSingleAd after a full SDK init and checks what
 * reaches GameListener. GameListener's calls and advertises lists record each callback and its
 * Advertise in order. The last test builds a tiny zip as the app's APK to show where the TopOn
 * channel id comes from.
 */
package com.dranodex.clsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dranodex.clsdk.CLSingleSdk;
import com.dranodex.clsdk.PluginHandler;
import com.dranodex.clsdk.SdkLog;
import com.dranodex.clsdk.bean.Advertise;
import com.dranodex.clsdk.example.GameListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The game's ad calls go through CLSingleAd to the TopOn plugin and back to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CLSingleAdTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private GameListener listener;
    private Advertise coins;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new GameListener();
        coins = new Advertise();
        // The config maps this ad space id to a TopOn scenario; the show below logs it as
        // example_scenario_coins.
        coins.setAdSpaceId("reward_video_coins");
    }

    private void init() {
        CLSingleSdk.getInstance().init(activity, listener);
    }

    @Test
    public void aLoadThenAShowRewardTheGameAndRecordTheScenario() {
        init();
        CLSingleAd.getInstance().loadVideoAd(activity, coins);
        CLSingleAd.getInstance().showVideoAd(activity, coins);
        // A load followed by a show reaches the listener as loaded, show and reward, and each of
        // these carries the same Advertise.
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdReward"), listener.calls);
        for (Advertise advertise : listener.advertises) {
            assertSame(coins, advertise);
        }
        assertTrue(SdkLog.has("data ad show: " + Activity.class.getName() + ", adSpaceId=example_scenario_coins"));
    }

    @Test
    public void aShowBeforeAnyLoadBecomesALoadAndALoadWithoutPlacementFails() {
        init();
        // With no ad loaded, a show only loads: the listener sees onAdLoaded and gets no show or
        // reward.
        CLSingleAd.getInstance().showVideoAd(activity, coins);
        assertEquals(Collections.singletonList("onAdLoaded"), listener.calls);

        Map<String, String> params = PluginHandler.getInstance().getParams();
        // An empty placement id, taken up by the next init, makes the load fail. The failure
        // carries the game's Advertise at index 1.
        params.put("TopOn_PlacementId", "");
        init();
        CLSingleAd.getInstance().loadVideoAd(activity, coins);
        assertEquals(Arrays.asList("onAdLoaded", "onAdLoadFail"), listener.calls);
        assertSame(coins, listener.advertises.get(1));
    }

    @Test
    public void theChannelComesFromTheApkWeChatIsRegisteredAndTheAppDialogAnswers() throws Exception {
        File apk = folder.newFile("game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            // The channel id is the part of this empty entry's name after cl_single_channel_id_,
            // here example_store. Setting sourceDir makes the SDK read this zip as the installed
            // APK.
            zip.putNextEntry(new ZipEntry("META-INF/cl_single_channel_id_example_store"));
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        // A non-empty WeChat app id makes init register the open SDK.
        PluginHandler.getInstance().getParams().put("TopOn_WX_AppId", "wx_example");
        init();
        assertTrue(SdkLog.has("topon channel id: example_store"));
        assertTrue(SdkLog.has("wx appId no empty, opensdk register"));

        // The dialog call returns 0 and logs that result; the callback passed to it does nothing.
        assertEquals(0, CLSingleAd.getInstance().showOpenOrInstallAppDialog(activity, position -> { }));
        assertTrue(SdkLog.has("showOpenOrInstallAppDialog result:0"));
    }
}
