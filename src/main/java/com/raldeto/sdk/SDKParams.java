/*
 * Loads a properties file from the app assets, read as UTF-8. Any failure, such as a missing
 * asset, is logged under GAME_TAG and leaves whatever was loaded before it; try-with-resources
 * closes the reader either way.
 */
package com.raldeto.sdk;

import android.content.Context;
import android.util.Log;

import com.raldeto.util.CommonUtil;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The SDK's parameters, read from a properties file in the assets.
 */
public class SDKParams {
    private final Properties properties = new Properties();

    public SDKParams(Context context, String assetFile) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(assetFile), "UTF-8")) {
            properties.load(reader);
        } catch (Exception e) {
            Log.e(CommonUtil.GAME_TAG, "SDKParams " + assetFile + ": " + e.getMessage());
        }
    }
}
