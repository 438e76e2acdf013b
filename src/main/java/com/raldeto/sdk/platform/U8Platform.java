/*
 * Single shared facade the game calls. init hands the activity and listener to U8SDK, initSDK
 * makes a XinDongUser as the user plugin, and most other calls forward to that plugin when one
 * exists. pay is the exception: it goes to XinDongSDK whether or not initSDK has run.
 */
package com.raldeto.sdk.platform;

import android.support.v4.app.FragmentActivity;

import com.raldeto.sdk.PayParams;
import com.raldeto.sdk.ReportParams;
import com.raldeto.sdk.U8SDK;
import com.raldeto.sdk.U8UserAdapter;
import com.raldeto.sdk.UserExtraData;
import com.raldeto.sdk.XinDongSDK;
import com.raldeto.sdk.XinDongUser;

import java.util.Map;

/**
 * The game's side of the SDK. Until initSDK has made the user plugin (and always without an SDK),
 * calls find no plugin and do nothing.
 */
public class U8Platform {
    private static U8Platform instance = null;

    private U8UserAdapter user = null;

    private U8Platform() {}

    public static U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }

    public void init(FragmentActivity context, U8InitListener listener) {
        U8SDK.getInstance().init(context, listener);
    }

    public void initSDK(FragmentActivity context) {
        // Each call builds a new plugin and drops the previous one.
        user = new XinDongUser(context);
    }

    public void login(FragmentActivity context) {
        if (user != null) user.login();
    }

    public void logout() {
        if (user != null) user.logout();
    }

    public void switchLogin() {
        if (user != null) user.switchLogin();
    }

    public void showAccountCenter() {
        if (user != null) user.showAccountCenter();
    }

    public void exitSDK(U8ExitListener listener) {
        // The listener is used only when the plugin does not handle exit, and it is then called at
        // once, so it must be non-null in that case.
        if (user != null && user.isSupportMethod("exit")) {
            user.exit();
        } else {
            listener.onGameExit();
        }
    }

    public void pay(FragmentActivity context, PayParams params) {
        XinDongSDK.getInstance().pay(context, params);
    }

    public void submitExtraData(UserExtraData extraData) {
        if (user != null) user.submitExtraData(extraData);
    }

    public void trackEvent(ReportParams params) {
        if (user != null) user.trackEvent(params);
    }

    public boolean hasFunction(String funcName) {
        // False without a plugin.
        return user != null && user.hasFunction(funcName);
    }

    @SuppressWarnings("rawtypes")
    public String callFunc(String funcName, Map params) {
        // Null without a plugin, otherwise whatever the plugin returns, so callers must handle
        // null.
        return user == null ? null : user.callFunc(funcName, params);
    }

    public String getGameSubKey() {
        // Same null rule as callFunc.
        return user == null ? null : user.getGameSubKey();
    }

    public boolean hasAreaList() {
        return user != null && user.hasAreaList();
    }

    public void getAreaListAndMatches(FragmentActivity context) {
        if (user != null) user.getAreaListAndMatches();
    }

    public void setMatchArea(String areaKey) {
        if (user != null) user.setMatchArea(areaKey);
    }
}
