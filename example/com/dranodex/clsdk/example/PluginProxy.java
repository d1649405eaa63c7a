package com.dranodex.clsdk.example;

/**
 * A plugin's AppProxy, named with the "." prefix in cl_single_plugin_proxy_name.
 */
public class PluginProxy extends GameProxy {
}
