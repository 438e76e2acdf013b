/*
 * Fetches a batch of files over HTTP, saves each under the directory in its map value, and reports
 * each saved file and the running count to YAPlatform. The shared volatile start number lets
 * another caller stop a running batch: after refreshStartNo with a different number, the loop
 * returns before its next file.
 */
package com.raldeto.util;

import android.util.Log;

import com.common.ndk.aes.utils.Utils;
import com.raldeto.king.YAPlatform;

import java.util.Map;

/**
 * Downloads a batch of CDN files, each map entry being url -> outputDir####startNo. A batch stops
 * once refreshStartNo has moved past its start number.
 */
public class DownloadUtil {
    private static volatile int currentStartNo = 0;
    private static volatile int downloadedCount = 0;

    public static void refreshStartNo(int startNo) {
        currentStartNo = startNo;
    }

    public static int getDownloadedCount() {
        return downloadedCount;
    }

    public static void batch(Map<String, String> downloadMap, boolean isShow) {
        downloadedCount = 0;
        for (Map.Entry<String, String> entry : downloadMap.entrySet()) {
            String[] value = entry.getValue().split("####");
            // Checked before every file, so a batch tagged 3 stops at the next entry once
            // refreshStartNo(4) runs, while a fetch already under way still completes.
            if (Integer.parseInt(value[1]) != currentStartNo) {
                Log.i(CommonUtil.GAME_TAG, "download batch " + value[1] + " stopped by " + currentStartNo);
                return;
            }
            String url = entry.getKey();
            byte[] data = HttpUtil.get(url);
            // The saved name keeps the slash and last segment of the url, so ".../a/b.png" is
            // written to value[0] + "/b.png". A failed fetch or write is skipped and not counted.
            if (data != null && Utils.writeContent2File(value[0] + url.substring(url.lastIndexOf("/")), data)) {
                downloadedCount++;
                // Passes the path relative to the CDN root by dropping the CDN url and the slash
                // after it.
                YAPlatform.writeDownloadFile(url.substring(CommonUtil.getCdnUrl().length() + 1), isShow);
                YAPlatform.updateProgress(downloadedCount, isShow);
            }
        }
    }
}
