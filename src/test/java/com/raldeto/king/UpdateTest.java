/*
 * Robolectric tests for the resource updater, run against the files GameServer serves on loopback.
 * They cover a forced update to version 2, background fetching of sound and db files, refusal of
 * paths outside the game folder, stale download batches, and the rule that the other-resource
 * version waits for every file. Progress is recorded in gk_version.conf and gk_mustDownload.conf
 * under the files directory.
 */
package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.raldeto.util.CommonUtil;
import com.raldeto.util.DownloadUtil;
import com.raldeto.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends GameTestCase {
    @Test
    public void aNewerVersionIsDownloadedRecordedAndStarted() throws Exception {
        MainActivity activity = boot();
        // Picking area next leads to version 2; the game reloads with v=2 and the dv value in its
        // query.
        YAPlatform.setMatchArea("\"next\"");
        assertTrue(AppHost.runUntil(() -> AppHost.loadedUrl(activity).endsWith("index.html?v=2&dv=robolectric")));

        assertEquals("window.gameVersion = 2;", read(activity, "res/js/main.js"));
        assertTrue(read(activity, "res/index.html").contains("version 2"));
        // intro.js is gone from res after the update, yet 1/js/intro.js is still listed in
        // gk_mustDownload.conf below.
        assertFalse(new File(activity.getFilesDir(), "res/js/intro.js").exists());
        // The lines are compared as sets because the test does not fix their order.
        assertEquals(new HashSet<>(Arrays.asList("2/index.html", "2/js/main.js", "1/js/intro.js")),
                new HashSet<>(Arrays.asList(read(activity, "gk_mustDownload.conf").split("\n"))));
        assertEquals("2", FileUtil.readFile(activity, "gk_version.conf").get("enMustResVersion"));
        // Once the update is done, the progress texts show the update message and 100%.
        assertEquals("Updating files, please wait...", ((TextView) AppHost.view(activity, "ya_tvProgressTips")).getText().toString());
        assertEquals("100%", ((TextView) AppHost.view(activity, "ya_tvProgress")).getText().toString());
    }

    @Test
    public void thePageFetchesSoundAndDbInTheBackgroundThenStartsStraightToTheGame() throws Exception {
        MainActivity activity = boot();
        // The fetch runs in the background, so the test polls until enOtherResVersion becomes 1.
        YAPlatform.updateSoundAndDbList();
        assertTrue(AppHost.runUntil(() -> "1".equals(FileUtil.readFile(activity, "gk_version.conf").get("enOtherResVersion"))));
        assertEquals("sound 1", read(activity, "res/sound/bgm.mp3"));
        assertEquals("db 1", read(activity, "res/db/game.db"));

        YAPlatform.loadDownloadContent();
        // The list handed to the page is comma-separated, has an empty first entry after
        // "downloadContent:", and includes both index.html and the sound file.
        assertTrue(AppHost.loadedUrl(activity).startsWith("javascript:game.JSBridge.loadDownloadContent(\"downloadContent:,1/index.html,"));
        assertTrue(AppHost.loadedUrl(activity).contains(",1/sound/bgm.mp3,"));

        ShadowLog.clear();
        // A fresh launch after both versions are recorded must reach the game with no checkUpdate
        // log line.
        MainActivity second = AppHost.launch();
        assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(second)));
        assertFalse(ShadowLog.getLogsForTag(CommonUtil.GAME_TAG).stream().anyMatch(log -> log.msg.startsWith("checkUpdate")));
    }

    @Test
    public void pathsOutsideTheGameFolderAreNeitherWrittenNorDeleted() throws Exception {
        MainActivity activity = boot();
        // dataDir is the parent of the files directory, so each traversal path below would land
        // inside it.
        File dataDir = activity.getFilesDir().getParentFile();
        // 1/../../cdn/... resolves outside the game folder, so nothing may be written there;
        // likewise ../../escape.txt must survive deleteRes.
        activity.startDownload("[1/../../cdn/1/js/main.js]", "1");
        assertFalse(new File(dataDir, "cdn/1/js/main.js").exists());

        File outside = new File(dataDir, "escape.txt");
        Files.write(outside.toPath(), "stay".getBytes());
        activity.deleteRes(new ArrayList<>(Collections.singletonList("../../escape.txt")));
        assertTrue(outside.exists());
    }

    @Test
    public void aBatchUnderAnOlderStartNumberStops() throws Exception {
        File dir = Files.createTempDirectory("stale-batch").toFile();
        DownloadUtil.refreshStartNo(7);
        // The value is the target folder plus ####6, the start number the batch was queued under;
        // 6 is older than the 7 set above, so nothing is downloaded.
        DownloadUtil.batch(Collections.singletonMap("http://127.0.0.1:18007/cdn/1/js/main.js", dir + "####6"), false);
        assertEquals(0, DownloadUtil.getDownloadedCount());
        assertFalse(new File(dir, "main.js").exists());
    }

    @Test
    public void otherResVersionWaitsForEveryFile() throws Exception {
        MainActivity activity = boot();
        // bgm.mp3 arrives, but db/missing.db does not, so enOtherResVersion is never recorded and
        // reads back as null.
        activity.startDownload("[1/sound/bgm.mp3, 1/db/missing.db]", "0");
        assertEquals("sound 1", read(activity, "res/sound/bgm.mp3"));
        assertEquals(null, FileUtil.readFile(activity, "gk_version.conf").get("enOtherResVersion"));
    }
}
