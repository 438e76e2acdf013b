/*
 * Stand-in for the channel SDK framework (outside code that cannot be had here),
 * written from the calls of PoolProxyChannel and XinDongSDK.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

import java.util.Map;

/**
 * What a channel proxy inherits: the listeners PoolSdkHelper hands it and the framework's defaults.
 */
public class PoolProxy {
    protected PoolSDKCallBackListener callBackListener;
    protected PoolLoginListener loginListener;
    protected PoolLogoutListener logoutListener;
    protected PoolPayListener payListenter;
    protected PoolExitDialogListener exitDialogListener;
    protected String loginCustomString;
    /** The signed-in user's open id, null while nobody is signed in. */
    protected String sdkUserId;

    public PoolLoginInfo createLoginInfo() {
        return new PoolLoginInfo();
    }

    public String createPayCreateOrderUrl() {
        return PoolSdkConfig.getConfigByKey("payCreateOrderUrl");
    }

    public void trackEvent(Context context, String type, Map<String, Object> trackValue) {
        PoolSdkLog.logInfo("trackEvent " + type + " " + trackValue);
    }

    public boolean hasAreaList() {
        return false;
    }
}
