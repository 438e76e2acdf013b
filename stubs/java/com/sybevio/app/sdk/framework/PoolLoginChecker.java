/*
 * Stand-in for the channel SDK framework (outside code that cannot be had here),
 * written from the calls of PoolProxyChannel and XinDongSDK.
 */
package com.sybevio.app.sdk.framework;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the channel's sign-in check: a sign-in with a token and an open id passes and is
 * signed with the app key; any other fails.
 */
public class PoolLoginChecker {
    private final PoolLoginInfo info;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo info, PoolLoginListener listener) {
        this.info = info;
        this.listener = listener;
    }

    public void startCheck() {
        if (TextUtils.isEmpty(info.getToken()) || TextUtils.isEmpty(info.getOpenID())) {
            listener.onLoginFailed("sign-in without token or open id");
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((info.getOpenID() + info.getTimestamp()
                    + PoolSdkConfig.getConfigByKey("xd_appkey")).getBytes(StandardCharsets.UTF_8));
            info.setServerSign(String.format("%064x", new BigInteger(1, digest)));
        } catch (Exception e) {
            listener.onLoginFailed(e.getMessage());
            return;
        }
        info.setUserType(PoolSdkConfig.getConfigByKey("sdksimplename"));
        listener.onLoginSuccess(info);
    }
}
