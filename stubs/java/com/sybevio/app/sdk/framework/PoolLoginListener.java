/*
 * Stand-in for the channel SDK framework (outside code that cannot be had here),
 * written from the calls of PoolProxyChannel and XinDongSDK.
 */
package com.sybevio.app.sdk.framework;


public interface PoolLoginListener {
    void onLoginSuccess(PoolLoginInfo info);

    void onLoginFailed(String errorMsg);
}
