/*
 * The contract a channel's user plugin fulfills. U8Platform holds one instance, made in initSDK,
 * and forwards the game's account, role data, event and function calls to it. Before calling exit,
 * U8Platform asks isSupportMethod("exit"), and the game exits itself on false.
 */
package com.raldeto.sdk;

import java.util.Map;

/**
 * The user plugin of a channel: account, role data, events and the channel's own functions.
 */
public abstract class U8UserAdapter {
    public abstract void setupWithParams(String params);

    public abstract void login();

    public abstract void switchLogin();

    public abstract void logout();

    public abstract void exit();

    public abstract void submitExtraData(UserExtraData extraData);

    public abstract void trackEvent(ReportParams reportParams);

    public abstract void showAccountCenter();

    public abstract boolean hasFunction(String function);

    /**
     * Takes a raw Map, hence the warning suppression; U8Platform.callFunc hands the returned
     * String back unchanged.
     */
    @SuppressWarnings("rawtypes")
    public abstract String callFunc(String funcName, Map params);

    public abstract boolean isSupportMethod(String methodName);

    public abstract String getGameSubKey();

    public abstract boolean hasAreaList();

    public abstract void getAreaListAndMatches();

    public abstract void setMatchArea(String match);
}
