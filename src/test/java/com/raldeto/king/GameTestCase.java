package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raldeto.util.CommonUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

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

    /**
     * Waits until the game has been loaded count times since the log was cleared. A test that
     * starts the SDK again calls this, so that the load it begins on other threads ends in that test.
     */
    static void awaitGameLoads(int count) {
        assertTrue(AppHost.runUntil(() -> ShadowLog.getLogsForTag(CommonUtil.GAME_TAG).stream()
                .filter(item -> item.msg.startsWith("webView gameUrl")).count() == count));
    }

    /** The argument of the page's last call to function since the log was cleared (callJS logs each), or null. */
    static String pageArgument(String function) {
        String prefix = "javascript:game.JSBridge." + function + "(";
        String argument = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CommonUtil.GAME_TAG)) {
            if (item.msg.startsWith(prefix)) {
                argument = item.msg.substring(prefix.length(), item.msg.length() - 1);
            }
        }
        return argument;
    }

    static String waitForPage(String function) {
        assertTrue(function, AppHost.runUntil(() -> pageArgument(function) != null));
        return pageArgument(function);
    }

    static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    /** Runs action, which must end the process; System.exit is stopped short of ending the test JVM. */
    static void assertProcessExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            fail("the process should have ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    static String read(MainActivity activity, String path) throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), path).toPath())).trim();
    }
}
