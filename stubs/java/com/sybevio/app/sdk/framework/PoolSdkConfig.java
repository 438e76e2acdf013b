/*
 * Stand-in for the channel SDK framework (outside code that cannot be had here),
 * written from the calls of PoolProxyChannel and XinDongSDK.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The channel's settings: the asset poolsdk.conf (properties).
 */
public class PoolSdkConfig {
    private static final String CONFIG_FILE = "poolsdk.conf";
    private static final Properties config = new Properties();

    public static void readPoolSdkConfigData(Context context) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            config.load(reader);
        } catch (Exception e) {
            PoolSdkLog.logError("read " + CONFIG_FILE + ": " + e.getMessage());
        }
    }

    public static String getConfigByKey(String key) {
        return config.getProperty(key);
    }
}
