package com.raldeto.king;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;
import java.nio.file.Files;

/**
 * The stand-in game server for the whole class, and an app booted to the game.
 */
public abstract class GameTestCase {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static MainActivity boot() {
        MainActivity activity = AppHost.launch();
        assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(activity)));
        return activity;
    }

    static boolean runUntilPageGets(MainActivity activity, String function) {
        return AppHost.runUntil(() -> AppHost.loadedUrl(activity).startsWith("javascript:game.JSBridge." + function + "("));
    }

    /** Forgets the page's last call, so that runUntilPageGets waits for a new one. */
    static void clearPage(MainActivity activity) {
        ((WebView) AppHost.view(activity, "ya_webview")).loadUrl("about:blank");
    }

    static String read(MainActivity activity, String path) throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), path).toPath())).trim();
    }
}
