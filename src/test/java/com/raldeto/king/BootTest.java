/*
 * Robolectric tests of app start-up against a local game server. They cover copying the packaged
 * game once, loading it in the WebView, the network-failure dialog and its retry limit, and
 * choosing the page language. Each test launches MainActivity through AppHost and polls with
 * runUntil until the game loads or a dialog appears. Tests that start the server stop it in
 * finally, so it never outlives the test.
 */
package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldeto.util.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void bootCopiesThePackageOnceAndLoadsTheGame() throws Exception {
        HttpServer server = GameServer.start();
        try {
            MainActivity activity = AppHost.launch();
            assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(activity)));
            File res = new File(activity.getFilesDir(), "res");
            // The loaded page is the copied res/index.html with v=1, the recorded package version,
            // and dv set to the device model.
            assertEquals("file://" + res + "/index.html?v=1&dv=" + Build.MODEL, AppHost.loadedUrl(activity));
            assertEquals("1", FileUtil.readFile(activity, "gk_version.conf").get("PackageVer"));
            assertEquals("king_tw", YAPlatform.getChannelKey());
            // the page's scripts, beside the bridge, reach no other local file and no other origin
            WebSettings settings = ((WebView) AppHost.view(activity, "ya_webview")).getSettings();
            assertFalse(settings.getAllowUniversalAccessFromFileURLs());
            assertFalse(settings.getAllowFileAccessFromFileURLs());

            File mainJs = new File(res, "js/main.js");
            // Overwrites a copied file before the second launch. If it still reads "kept"
            // afterwards, the package was not copied again.
            Files.write(mainJs.toPath(), "kept".getBytes());
            MainActivity second = AppHost.launch();
            assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(second)));
            assertEquals("kept", new String(Files.readAllBytes(mainJs.toPath())));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withTheServerDownTheNetworkDialogShowsAndItsOkReloads() throws Exception {
        // No server is running here, so start-up requests fail and the network dialog must appear.
        MainActivity activity = AppHost.launch();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network disconnected. Please check it and try again.", shadowOf(dialog).getMessage());

        // The server starts only after the dialog is up, so the reload triggered by OK can reach
        // it.
        HttpServer server = GameServer.start();
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(activity)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theNetworkDialogIsNotStackedAndTheFourthFailedRetryEndsTheProcess() {
        MainActivity activity = AppHost.launch();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Dropping connectivity while the dialog is showing sends a change broadcast, yet only one
        // dialog may have been shown.
        connectivity.clearAllNetworks();
        connectivity.setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        for (int retry = 1; retry <= 3; retry++) {
            okOn(ShadowAlertDialog.getLatestAlertDialog());
            // Each OK retries, fails and shows one more dialog: two shown after the first retry,
            // four after the third.
            assertEquals(1 + retry, ShadowDialog.getShownDialogs().size());
        }
        // The fourth OK must end the process with exit status 0.
        GameTestCase.assertProcessExits(() -> okOn(ShadowAlertDialog.getLatestAlertDialog()));
    }

    private static void okOn(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the dialog count is checked after the retry
        // has finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void aChineseDeviceGetsTwUntilALanguageIsCached() throws Exception {
        HttpServer server = GameServer.start();
        try {
            MainActivity activity = AppHost.launch();
            assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(activity)));
            // The chosen language is cached as userLang=tw, and the tips text appears in that
            // script.
            assertEquals("tw", FileUtil.readFile(activity, "gk_lang.conf").get("userLang"));
            assertEquals("正在載入遊戲，請稍候...", ((TextView) AppHost.view(activity, "ya_tvTips")).getText().toString());

            // Mode 0 overwrites the cache with cn, so the second launch must use it instead of the
            // device locale and show the other script's text.
            FileUtil.writeFile(activity, "gk_lang.conf", "userLang=cn\n", 0);
            MainActivity second = AppHost.launch();
            assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(second)));
            assertEquals("正在加载游戏，请稍候...", ((TextView) AppHost.view(second, "ya_tvTips")).getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
