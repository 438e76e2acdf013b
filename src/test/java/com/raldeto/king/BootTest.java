package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.widget.TextView;

import com.raldeto.util.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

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
            assertEquals("file://" + res + "/index.html?v=1&dv=" + Build.MODEL, AppHost.loadedUrl(activity));
            assertEquals("1", FileUtil.readFile(activity, "gk_version.conf").get("PackageVer"));
            assertEquals("king_tw", YAPlatform.getChannelKey());

            File mainJs = new File(res, "js/main.js");
            Files.write(mainJs.toPath(), "kept".getBytes());
            MainActivity second = AppHost.launch();
            assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(second)));
            assertEquals("kept", new String(Files.readAllBytes(mainJs.toPath())));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void bootWithTheServerDownShowsTheNetworkDialog() {
        AppHost.launch();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("Network disconnected. Please check it and try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void aChineseDeviceGetsTwUntilALanguageIsCached() throws Exception {
        HttpServer server = GameServer.start();
        try {
            MainActivity activity = AppHost.launch();
            assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(activity)));
            assertEquals("tw", FileUtil.readFile(activity, "gk_lang.conf").get("userLang"));
            assertEquals("正在載入遊戲，請稍候...", ((TextView) AppHost.view(activity, "ya_tvTips")).getText().toString());

            FileUtil.writeFile(activity, "gk_lang.conf", "userLang=cn\n", 0);
            MainActivity second = AppHost.launch();
            assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(second)));
            assertEquals("正在加载游戏，请稍候...", ((TextView) AppHost.view(second, "ya_tvTips")).getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
