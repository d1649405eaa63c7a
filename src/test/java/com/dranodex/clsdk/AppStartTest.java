/*
 * Checks that starting the example application routes its lifecycle events through the proxies the
 * SDK reads from its config, and that the same config sets the sub-package id and the plugin
 * lookups. GameProxy.EVENTS is a static list that gathers every proxy call in order, so the test
 * clears it between the start phase and the later events.
 */
package com.dranodex.clsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.dranodex.clad.topon.TopOnAd;
import com.dranodex.clsdk.example.GameApplication;
import com.dranodex.clsdk.example.GameProxy;
import com.dranodex.clsdk.plugin.CLSingleAd;
import com.dranodex.clsdk.plugin.CLSingleJoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric starts the example game's Application, which hands its events to the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Expected trace for one app event: GameProxy, then PluginProxy, then GameProxy again. For
     * example, each("attach") gives [GameProxy attach, PluginProxy attach, GameProxy attach].
     */
    private static List<String> each(String event) {
        return Arrays.asList("GameProxy " + event, "PluginProxy " + event, "GameProxy " + event);
    }

    @Test
    public void appStartReadsTheConfigAndHandsEveryAppEventToTheNamedProxies() {
        // Robolectric has already attached and created the application before the test body runs,
        // so both of those events are in EVENTS by now.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        List<String> expected = new ArrayList<>(each("attach"));
        expected.addAll(each("create"));
        assertEquals(expected, GameProxy.EVENTS);

        GameProxy.EVENTS.clear();
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(landscape);
        app.onTerminate();
        expected = new ArrayList<>(each("configuration " + Configuration.ORIENTATION_LANDSCAPE));
        expected.addAll(each("terminate"));
        assertEquals(expected, GameProxy.EVENTS);

        assertEquals("1001", CLSingleSdk.getInstance().getSubPackageId());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PluginHandler.getInstance().getPlugin(CLSingleAd.PLUGIN_TYPE, activity) instanceof TopOnAd);
        assertNull(PluginHandler.getInstance().getPlugin(CLSingleJoint.PLUGIN_TYPE, activity));

        // Removing the key from the shared params map makes the id read back as an empty string,
        // so the value is looked up in that map on each call rather than kept from the earlier
        // read.
        PluginHandler.getInstance().getParams().remove("cl_sub_pkg_id");
        assertEquals("", CLSingleSdk.getInstance().getSubPackageId());
    }
}
