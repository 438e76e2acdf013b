/*
 * The app's host here: Robolectric launches MainActivity as Android would, against the stand-in
 * game server. The README's start command runs start(); tests use launch and runUntil.
 */
package com.raldeto.king;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        HttpServer server = GameServer.start();
        try {
            MainActivity activity = launch();
            runUntil(() -> gameLoaded(activity));
            System.out.println("Loading tip on screen: " + ((TextView) view(activity, "ya_tvTips")).getText());
            System.out.println("WebView loaded: " + loadedUrl(activity));
            String area = System.getProperty("area");
            if (area != null) {
                // as the page does when the player picks an area
                String before = loadedUrl(activity);
                YAPlatform.setMatchArea(area);
                runUntil(() -> gameLoaded(activity) && !loadedUrl(activity).equals(before));
                System.out.println("Update tip on screen: " + ((TextView) view(activity, "ya_tvProgressTips")).getText()
                        + " " + ((TextView) view(activity, "ya_tvProgress")).getText());
                System.out.println("WebView loaded: " + loadedUrl(activity));
            }
        } finally {
            server.stop(0);
        }
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds or 60 s have passed; says whether it held. */
    public static boolean runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // Work posted to the main looper, such as HttpUtil's result callbacks, runs here only
            // when idle() is called, unlike a device, where the main looper runs it as it arrives;
            // without this loop those callbacks would not run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public static <T extends android.view.View> T view(MainActivity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    public static boolean gameLoaded(MainActivity activity) {
        return loadedUrl(activity) != null && loadedUrl(activity).startsWith("file://");
    }

    public static String loadedUrl(MainActivity activity) {
        return shadowOf((WebView) view(activity, "ya_webview")).getLastLoadedUrl();
    }
}
