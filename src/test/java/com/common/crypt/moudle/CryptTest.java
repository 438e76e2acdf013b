/*
 * Robolectric tests for CryptInterface's byte, file, asset and folder calls, and for
 * Utils.unZipFile. Each call reports through a CryptCallBack, which the test captures in a Result:
 * the last state and message, plus every progress value. The test then compares the bytes or files
 * produced with packaged assets or with files it wrote into the app's files directory. Round trips
 * expect the plain input back. File and asset calls expect output at the given path, and folder
 * calls expect the tree mirrored. A missing input expects the fail state.
 */
package com.common.crypt.moudle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.ndk.aes.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CryptTest {
    private Application app;
    private File dir;

    /** Records what a call reports. */
    private static class Result extends CryptCallBack {
        /**
         * state and mes keep only the last callback, while progress keeps every value in arrival
         * order.
         */
        int state;
        Object mes;
        final List<Integer> progress = new ArrayList<>();

        @Override
        public void callback(int state, Object mes) {
            this.state = state;
            this.mes = mes;
        }

        @Override
        public void progress(int progress) {
            this.progress.add(progress);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CryptInterface.init(app);
        // Inputs are written under this directory and outputs are checked under it, so the tests
        // share one root.
        dir = app.getFilesDir();
    }

    private File write(String path, String content) throws Exception {
        File file = new File(dir, path);
        // Creating parents lets nested paths such as src/sub/deep.txt be written directly.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Reads the asset as packaged, so the expected text is whatever ships rather than a literal
     * kept in the test.
     */
    private static String asset(String name) throws Exception {
        return new String(Utils.getAssetsFileByte(RuntimeEnvironment.getApplication(), name));
    }

    @Test
    public void bytesFilesAndAssetsComeBackAsBytes() throws Exception {
        Result encoded = new Result();
        CryptInterface.encode("plain".getBytes(), encoded);
        Result decoded = new Result();
        // The encoded bytes are taken from mes, so encode must report a byte[] there on success.
        CryptInterface.decode((byte[]) encoded.mes, decoded);
        assertEquals(CryptCallBack.success, decoded.state);
        assertArrayEquals("plain".getBytes(), (byte[]) decoded.mes);

        Result fromFile = new Result();
        CryptInterface.decodeFileByPath(write("a.txt", "file").getPath(), fromFile);
        assertArrayEquals("file".getBytes(), (byte[]) fromFile.mes);

        Result fromAsset = new Result();
        CryptInterface.encodeAssetsFile("param.conf", fromAsset);
        // The test expects encodeAssetsFile to hand back the asset's own text unchanged.
        assertEquals(asset("param.conf"), new String((byte[]) fromAsset.mes));
    }

    @Test
    public void aFileOrAnAssetIsWrittenToThePathGiven() throws Exception {
        Result decoded = new Result();
        File to = new File(dir, "out/index.html");
        CryptInterface.decodeAssetsFile("res/index.html", to.getPath(), decoded);
        assertEquals(CryptCallBack.success, decoded.state);
        // On success mes carries the output path that was written, not the bytes.
        assertEquals(to.getPath(), decoded.mes);
        assertEquals(asset("res/index.html"), read(to));

        Result copied = new Result();
        CryptInterface.copyAssetsFile("gk_download.conf", new File(dir, "out/gk.conf").getPath(), copied);
        assertEquals(asset("gk_download.conf"), read(new File(dir, "out/gk.conf")));

        Result encoded = new Result();
        // encodeSdFile is called on an instance, whereas the other calls here are static.
        new CryptInterface().encodeSdFile(write("b.txt", "sd").getPath(), new File(dir, "out/b.enc").getPath(), encoded);
        Result back = new Result();
        CryptInterface.decodeSdFile(new File(dir, "out/b.enc").getPath(), new File(dir, "out/b.txt").getPath(), back);
        assertEquals(CryptCallBack.success, back.state);
        assertEquals("sd", read(new File(dir, "out/b.txt")));
    }

    @Test
    public void foldersAreMirroredUnderTheTarget() throws Exception {
        Result assets = new Result();
        File game = new File(dir, "game");
        CryptInterface.copyAssetsFilesFromDir("res", game.getPath(), assets);
        assertEquals(CryptCallBack.success, assets.state);
        // res/js/main.js lands at game/js/main.js: the asset folder's own name is dropped from the
        // target path.
        assertEquals(asset("res/js/main.js"), read(new File(game, "js/main.js")));
        // The last reported progress must be 100.
        assertEquals(Integer.valueOf(100), assets.progress.get(assets.progress.size() - 1));

        write("src/top.txt", "top");
        write("src/sub/deep.txt", "deep");
        Result files = new Result();
        // Subfolders are followed, so src/sub/deep.txt must end up at dst/sub/deep.txt.
        CryptInterface.decodeSdFilesFromDir(new File(dir, "src").getPath(), new File(dir, "dst").getPath(), files);
        assertEquals(CryptCallBack.success, files.state);
        assertEquals("top", read(new File(dir, "dst/top.txt")));
        assertEquals("deep", read(new File(dir, "dst/sub/deep.txt")));
    }

    @Test
    public void aMissingInputReportsFail() {
        Result file = new Result();
        CryptInterface.decodeFileByPath(new File(dir, "missing").getPath(), file);
        assertEquals(CryptCallBack.fail, file.state);
        Result asset = new Result();
        CryptInterface.decodeAssetsFile("missing.conf", new File(dir, "x").getPath(), asset);
        assertEquals(CryptCallBack.fail, asset.state);
        Result folder = new Result();
        // A missing asset folder also fails instead of succeeding with nothing copied.
        CryptInterface.copyAssetsFilesFromDir("missing", new File(dir, "y").getPath(), folder);
        assertEquals(CryptCallBack.fail, folder.state);
    }

    @Test
    public void unZipFileExtractsBesideTheZipAndRefusesAnEntryLeavingIt() throws Exception {
        File zip = new File(dir, "pack/res.zip");
        zip(zip, "res/a.txt");
        assertTrue(Utils.unZipFile(zip.getPath()));
        // Entries are extracted relative to the zip's folder: pack/res.zip with entry res/a.txt
        // gives pack/res/a.txt, and its content is its own entry name.
        assertEquals("res/a.txt", read(new File(dir, "pack/res/a.txt")));

        File evil = new File(dir, "pack2/evil.zip");
        zip(evil, "../escaped.txt");
        // From pack2, the entry ../escaped.txt would resolve to dir/escaped.txt. unZipFile must
        // return false and leave no file there.
        assertFalse(Utils.unZipFile(evil.getPath()));
        assertFalse(new File(dir, "escaped.txt").exists());
    }

    private static void zip(File zip, String entry) throws Exception {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            // Each entry holds its own name as content, so an extracted file can be checked by
            // reading it back.
            out.write(entry.getBytes());
            out.closeEntry();
        }
    }
}
