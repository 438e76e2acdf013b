package com.raldeto.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GUtils {

    /**
     * An id made on the first call and kept for the install.
     */
    public static String getDeviceID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("u8_device", Context.MODE_PRIVATE);
        String deviceId = sp.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
