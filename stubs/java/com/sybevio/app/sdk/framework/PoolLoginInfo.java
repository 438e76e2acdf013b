/*
 * Stand-in for the channel SDK framework (outside code that cannot be had here),
 * written from the calls of PoolProxyChannel and XinDongSDK.
 */
package com.sybevio.app.sdk.framework;

/**
 * A sign-in as the channel reports it; the checker adds user type and sign.
 */
public class PoolLoginInfo {
    private String token;
    private String timestamp;
    private String openId;
    private String custom;
    private String userName;
    private String other;
    private String userType;
    private String serverSign;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenID() {
        return openId;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    public void setServerSign(String serverSign) {
        this.serverSign = serverSign;
    }

    public String getServerSign() {
        return serverSign;
    }
}
