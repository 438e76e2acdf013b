/*
 * Stand-in for the channel SDK framework (outside code that cannot be had here),
 * written from the calls of PoolProxyChannel and XinDongSDK.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Stand-in for the channel's order server: an order id made here for the signed-in user, or a
 * failure without one.
 */
public class PoolPayCreateOrder {
    private final PoolPayInfo payInfo;
    private final String userId;
    private final String orderUrl;

    public PoolPayCreateOrder(PoolPayInfo payInfo, String userId, String orderUrl) {
        this.payInfo = payInfo;
        this.userId = userId;
        this.orderUrl = orderUrl;
    }

    public void createOrder(Activity activity, PoolPayOrderListener listener) {
        if (TextUtils.isEmpty(userId)) {
            listener.onCreateOrderFailed("no signed-in user");
            return;
        }
        String queryId = userId + "-" + payInfo.getProductID() + "-" + System.currentTimeMillis();
        PoolSdkLog.logInfo("order " + queryId + " for " + orderUrl);
        listener.onCreateOrderSuccess(new PoolPayOrderInfo(queryId, payInfo.getRoleID()));
    }
}
