/*
 * Receives activity events for a channel, each method doing nothing by default, so a subclass
 * overrides only what it needs. U8SDK holds one instance, given through setActivityCallback, and
 * forwards lifecycle calls, activity results and permission results to it.
 */
package com.raldeto.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * The activity's events as a channel receives them; each does nothing unless overridden.
 */
public class ActivityCallbackAdapter {
    public void onStart() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onResume() {}

    public void onPause() {}

    public void onRestart() {}

    public void onNewIntent(Intent intent) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onConfigurationChanged(Configuration newConfig) {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {}

    public void onWindowFocusChanged(boolean hasFocus) {}

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {}

    /**
     * Returns false by default; by the Android convention for dispatchKeyEvent, true would mean
     * the key event was handled.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return false;
    }
}
