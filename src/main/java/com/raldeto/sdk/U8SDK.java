/*
 * Single shared instance linking the game activity, the parameters from the asset "param.conf",
 * the platform's U8InitListener and the channel's ActivityCallbackAdapter. init must run before
 * channel results arrive: onResult returns quietly without a listener, but the login, logout,
 * relogin and function results call the listener directly. Lifecycle calls reach the activity
 * callback only once setActivityCallback has set one, and do nothing until then.
 */
package com.raldeto.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.raldeto.sdk.platform.U8InitListener;
import com.raldeto.sdk.verify.UToken;
import com.raldeto.util.CommonUtil;

/**
 * Holds the game activity, hands its lifecycle to the channel's activity callback, and passes the
 * channel's results on to the listener the platform registered.
 */
public class U8SDK {
    /**
     * Created on the first getInstance call.
     */
    private static U8SDK instance = null;

    private FragmentActivity context;
    private SDKParams sdkParams;
    private U8InitListener listener;
    private ActivityCallbackAdapter activityCallback;

    private U8SDK() {}

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    /**
     * Calling again replaces the activity, the listener and the parameters together.
     */
    public void init(FragmentActivity context, U8InitListener listener) {
        this.context = context;
        this.listener = listener;
        // The file name is fixed; a missing or unreadable asset leaves SDKParams empty and is only
        // logged.
        this.sdkParams = new SDKParams(context, "param.conf");
    }

    public FragmentActivity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /**
     * Posts to the main thread, also from the main thread: the caller finishes first.
     */
    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Codes: 0 no network, 1 init finished, 2 not inited, 4 token, 10 pay success, 11 pay failed.
     */
    public void onResult(int code, String msg) {
        // Logged before the listener check, so codes that reach no listener still appear in the
        // log.
        Log.i(CommonUtil.GAME_TAG, "onResult: " + code + " " + msg);
        if (listener == null) {
            return;
        }
        // Only code 1 reaches onInitResult, and only 10 or 11 reach onPayResult; any other code is
        // logged and dropped.
        if (code == 1) {
            listener.onInitResult(code, msg);
        } else if (code == 10 || code == 11) {
            listener.onPayResult(code, msg);
        }
    }

    public void onAuthResult(UToken token) {
        // A switch-account token goes to onSwitchAccount; any other token goes to onLoginResult
        // with code 4, whatever its suc field holds.
        if (token.isSwitchAccount()) {
            listener.onSwitchAccount(token);
        } else {
            listener.onLoginResult(4, token);
        }
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onForceRelogin() {
        listener.onForceRelogin();
    }

    public void onCallFuncResult(int code, String msg) {
        listener.onCallFuncResult(code, msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }
}
