/*
 * Stand-in for the channel SDK framework (outside code that cannot be had here),
 * written from the calls of PoolProxyChannel and XinDongSDK.
 */
package com.sybevio.app.sdk.framework;

public class PoolPayOrderInfo {
    private final String queryId;
    private final String roleID;

    public PoolPayOrderInfo(String queryId, String roleID) {
        this.queryId = queryId;
        this.roleID = roleID;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getRoleID() {
        return roleID;
    }
}
