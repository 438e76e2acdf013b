/*
 * Stand-in for the channel SDK framework (outside code that cannot be had here),
 * written from the calls of PoolProxyChannel and XinDongSDK.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.sybevio.app.sdk.PoolProxyChannel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The game's entry to the channel: every call is dispatched to PoolProxyChannel with the activity
 * given to init.
 */
public class PoolSdkHelper {
    public static boolean hasInit = false;

    private static Activity activity;

    private static PoolProxyChannel proxy() {
        return PoolProxyChannel.getInstance();
    }

    public static void init(Activity context, PoolSDKCallBackListener listener) {
        activity = context;
        PoolSdkConfig.readPoolSdkConfigData(context);
        proxy().callBackListener = listener;
        proxy().onCreate(context);
    }

    public static void onStart() {
        proxy().onStart(activity);
    }

    public static void onStop() {
        proxy().onStop(activity);
    }

    public static void onDestroy() {
        proxy().onDestroy(activity);
    }

    public static void onResume() {
        proxy().onResume(activity);
    }

    public static void onPause() {
        proxy().onPause(activity);
    }

    public static void onRestart() {
        proxy().onRestart(activity);
    }

    public static void onNewIntent(Intent intent) {
        proxy().onNewIntent(activity, intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        proxy().onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        proxy().onConfigurationChanged(newConfig);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        proxy().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // the proxy has no handlers for these
    public static void onSaveInstanceState(Bundle outState) {}

    public static void onRestoreInstanceState(Bundle savedInstanceState) {}

    public static void onWindowFocusChanged(boolean hasFocus) {}

    public static void onWindowAttributesChanged(WindowManager.LayoutParams params) {}

    public static void setLogoutCallback(final PoolLogoutListener listener) {
        proxy().logoutListener = new PoolLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                proxy().sdkUserId = null;
                listener.onLogoutSuccess();
            }
        };
    }

    public static void login(String custom, final PoolLoginListener listener) {
        proxy().loginListener = new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                proxy().sdkUserId = info.getOpenID();
                listener.onLoginSuccess(info);
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                listener.onLoginFailed(errorMsg);
            }
        };
        proxy().login(activity, custom);
    }

    public static boolean hasLogout() {
        return proxy().hasLogout();
    }

    public static void logout(Activity context) {
        proxy().logout(context);
    }

    public static boolean hasSwitchAccount() {
        return proxy().hasSwitchAccount();
    }

    public static void switchAccount(Activity context) {
        proxy().switchAccount(context);
    }

    public static boolean hasChannelCenter() {
        return proxy().hasChannelCenter(activity);
    }

    public static void openChannelCenter() {
        proxy().openChannelCenter(activity);
    }

    public static void openForum() {
        callFunc("openForum", null);
    }

    public static String getGameChannelId() {
        return PoolSdkConfig.getConfigByKey("gameChannelId");
    }

    public static void exitGame(final PoolExitListener listener) {
        if (proxy().hasExitDialog()) {
            proxy().exitDialogListener = new PoolExitDialogListener() {
                @Override
                public void onDialogResult(int code, String msg) {
                    if (code == 1) listener.onExitGame();
                }
            };
            proxy().showExitDialog(activity);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExitGame();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void pay(PoolPayInfo payInfo, PoolPayListener listener) {
        proxy().payListenter = listener;
        proxy().pay(activity, payInfo);
    }

    public static void submitRoleData(PoolRoleInfo roleInfo, PoolRoleListener listener) {
        proxy().submitRoleData(activity, roleInfo);
        listener.onRoleDataSuccess(roleInfo.getCustom());
    }

    public static void trackEvent(Context context, String type, Map<String, Object> trackValue) {
        proxy().trackEvent(context, type, trackValue);
    }

    /**
     * The proxy's public boolean method of that name, without arguments; false when it has none.
     */
    public static boolean hasFunction(String name) {
        try {
            Method method = PoolProxyChannel.class.getMethod(name);
            return method.getReturnType() == boolean.class && (Boolean) method.invoke(proxy());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Calls the proxy's public method of that name with the map; its String result, null when it
     * has no such method or returns none.
     */
    @SuppressWarnings("rawtypes")
    public static String callFunc(String name, Map params) {
        if ("hasShareView".equals(name)) {
            return hasShareView();
        }
        try {
            Object result = PoolProxyChannel.class.getMethod(name, Map.class).invoke(proxy(), params);
            return result instanceof String ? (String) result : null;
        } catch (NoSuchMethodException e) {
            PoolSdkLog.logInfo("callFunc: no function " + name);
        } catch (Exception e) {
            PoolSdkLog.logError("callFunc " + name + ": " + e.getCause());
        }
        return null;
    }

    /**
     * The share_type names that the proxy's showShareView takes, each while its has...Share answers
     * true, as a JSON array.
     */
    private static String hasShareView() {
        JSONArray types = new JSONArray();
        String[][] shares = {{"facebook_capture", "hasFacebookCaptureShare"},
                {"facebook_link", "hasFacebookLinkShare"}, {"instagram_capture", "hasInstagramCaptureShare"}};
        for (String[] share : shares) {
            if (hasFunction(share[1])) {
                types.put(share[0]);
            }
        }
        return types.toString();
    }

    public static boolean hasAreaList() {
        return proxy().hasAreaList();
    }

    /**
     * Reports the areas of the config and the match (the area saved by setMatchArea, else the
     * first) as 1004 {"list":[...],"match":{...}}, or -1004 when the config lists none.
     */
    public static void getAreaListAndMatches(Activity context) {
        JSONArray areas = getAreas();
        if (areas.length() == 0) {
            proxy().callBackListener.poolSdkCallBack(-1004, "no area list");
            return;
        }
        JSONObject match = findArea(areas, getAreaPreferences(context).getString("matchArea", null));
        try {
            JSONObject msg = new JSONObject();
            msg.put("list", areas);
            msg.put("match", match == null ? areas.getJSONObject(0) : match);
            proxy().callBackListener.poolSdkCallBack(1004, msg.toString());
        } catch (Exception e) {
            proxy().callBackListener.poolSdkCallBack(-1004, e.getMessage());
        }
    }

    /**
     * Saves the area of that key and reports it as the match; an unknown key changes nothing.
     */
    public static void setMatchArea(Activity context, String areaKey) {
        if (findArea(getAreas(), areaKey) == null) {
            PoolSdkLog.logInfo("setMatchArea: no area " + areaKey);
            return;
        }
        getAreaPreferences(context).edit().putString("matchArea", areaKey).apply();
        getAreaListAndMatches(context);
    }

    private static SharedPreferences getAreaPreferences(Context context) {
        return context.getSharedPreferences("poolsdk_area", Context.MODE_PRIVATE);
    }

    private static JSONArray getAreas() {
        try {
            return new JSONArray(PoolSdkConfig.getConfigByKey("areaList"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static JSONObject findArea(JSONArray areas, String key) {
        for (int i = 0; i < areas.length(); i++) {
            JSONObject area = areas.optJSONObject(i);
            if (area != null && area.optString("key").equals(key)) {
                return area;
            }
        }
        return null;
    }
}
