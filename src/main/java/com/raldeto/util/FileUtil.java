package com.raldeto.util;

import android.content.Context;
import android.util.Log;

import com.common.crypt.moudle.CryptCallBack;
import com.common.crypt.moudle.CryptInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Files in app storage (gk_*.conf, as key=value or one path a line) and the plain copy of
 * packaged assets.
 */
public class FileUtil {

    /**
     * key=value lines of an app storage file; empty when the file is missing.
     */
    public static Map<String, String> readFile(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        for (String line : readFileContent(context, fileName).split("\n")) {
            int index = line.indexOf("=");
            if (index > 0) {
                map.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
        }
        return map;
    }

    /**
     * The whole text of an app storage file; "" when the file is missing.
     */
    public static String readFileContent(Context context, String fileName) {
        try (FileInputStream fis = context.openFileInput(fileName)) {
            return new String(readAll(fis), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFile(Context context, String fileName, String content, int mode) {
        try (FileOutputStream fos = context.openFileOutput(fileName, mode)) {
            fos.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(CommonUtil.GAME_TAG, "writeFile " + fileName + ": " + e.getMessage());
        }
    }

    private static final CryptCallBack LOG_FAILURE = new CryptCallBack() {
        @Override
        public void callback(int state, Object mes) {
            if (state == CryptCallBack.fail) {
                Log.e(CommonUtil.GAME_TAG, "copy: " + mes);
            }
        }
    };

    /**
     * Copies every file under the asset folder assetDir to the same place under toPath.
     */
    public static void copyAssets(Context context, String assetDir, String toPath) {
        CryptInterface.copyAssetsFilesFromDir(assetDir, toPath, LOG_FAILURE);
    }

    public static void copyAssetsConf(Context context, String fileName, String toDir) {
        CryptInterface.copyAssetsFile(fileName, toDir + "/" + fileName, LOG_FAILURE);
    }

    public static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int length;
        while ((length = is.read(buf)) != -1) {
            bos.write(buf, 0, length);
        }
        return bos.toByteArray();
    }
}
