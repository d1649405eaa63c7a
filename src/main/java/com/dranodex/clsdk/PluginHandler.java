/*
 * Loads two asset files each time initConfig runs into one shared instance and builds plugin
 * objects by reflection on request. Key/value parameters come from a properties file, and a table
 * mapping each type to a class name comes from an XML file. CLSingleSdk calls initConfig from
 * onAppAttachBaseContext and reads getParams in its real-name checks. Parse errors are only
 * printed, leaving each map with whatever entries were added before the error.
 */
package com.dranodex.clsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.dranodex.clsdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;

public class PluginHandler {
    /**
     * Filled only by parseParamsFromAssets; getParams returns this same map, so callers see its
     * live contents.
     */
    private Map<String, String> mParams;
    private Map<Integer, String> mSupportPlugins;
    /**
     * Set from is_debug; Boolean.parseBoolean gives true only for "true" in any letter case, and
     * false otherwise.
     */
    public static boolean sIsDebug;

    private static final class SingletonHolder {
        private static final PluginHandler instance = new PluginHandler();
    }

    public static PluginHandler getInstance() {
        return SingletonHolder.instance;
    }

    private PluginHandler() {
        mParams = new HashMap<>();
        mSupportPlugins = new HashMap<>();
    }

    private String getPluginName(int type) {
        if (isSupportPlugin(type)) {
            return mSupportPlugins.get(type);
        }
        return null;
    }

    private boolean isSupportPlugin(int type) {
        return mSupportPlugins.containsKey(type);
    }

    private void parseParamsFromAssets(Context context) {
        // Read as UTF-8 through a Reader, so non-ASCII values load intact; try-with-resources
        // closes the stream.
        try (InputStreamReader in = new InputStreamReader(context.getAssets().open("cl_single_params_config.properties"), "UTF-8")) {
            Properties properties = new Properties();
            properties.load(in);
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                String key = entry.getKey().toString().trim();
                String val = entry.getValue().toString().trim();
                // The first value for a key wins, so a second initConfig call keeps existing
                // params; is_debug is re-read from the map and so also keeps its first value.
                if (!mParams.containsKey(key)) {
                    mParams.put(key, val);
                }
                if ("is_debug".equals(key)) {
                    sIsDebug = Boolean.parseBoolean(mParams.get(key));
                    LogUtil.i("is_debug=" + sIsDebug);
                }
            }
            LogUtil.i("the params from properties file is : " + mParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parsePluginsFromAssets(Context context) {
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(context.getAssets().open("cl_single_plugin_config.xml"));
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(is);
            int eventType = xmlPullParser.getEventType();
            String pluginName;
            int type;
            while (XmlPullParser.END_DOCUMENT != eventType) {
                if (XmlPullParser.START_TAG == eventType && "plugin".equals(xmlPullParser.getName())) {
                    // Attributes are taken by position, not by name: the first is the class name
                    // and the second the integer type. A non-numeric type throws
                    // NumberFormatException, which ends the whole parse.
                    pluginName = xmlPullParser.getAttributeValue(0);
                    type = Integer.parseInt(xmlPullParser.getAttributeValue(1));
                    // A later plugin with the same type replaces the earlier one.
                    mSupportPlugins.put(type, pluginName);
                }
                eventType = xmlPullParser.next();
            }
            LogUtil.i("the plugins of support is : " + mSupportPlugins.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * Returns null for an unregistered type or any reflection failure; the class needs an
     * accessible constructor taking a single Activity.
     */
    public Object getPlugin(int type, Activity activity) {
        try {
            if (!isSupportPlugin(type)) {
                LogUtil.e("the config of plugin is not support type : " + type);
                return null;
            }
            String pluginName = getPluginName(type);
            Class<?> loadClass = Class.forName(pluginName);
            Constructor<?> constructor = loadClass.getDeclaredConstructor(Activity.class);
            return constructor.newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Params are parsed before plugins, and both come from this context's assets.
     */
    public void initConfig(Context context) {
        parseParamsFromAssets(context);
        parsePluginsFromAssets(context);
    }
}
