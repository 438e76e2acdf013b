/*
 * Logging helper whose debug method discards its message, while errors go to Log.e.
 */
package com.common.ndk.aes.utils;

import android.util.Log;

public class CommonLog {
    private static final String TAG = "commonLogTag";
    private static final boolean isDebug = false;

    public static void logDebug(String s) {
    }

    public static void logError(String error) {
        // Concatenating with an empty string turns a null message into the text null.
        Log.e(TAG, "" + error);
    }
}
