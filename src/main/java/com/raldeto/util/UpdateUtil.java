package com.raldeto.util;

import android.util.Log;

import com.raldeto.king.YAPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Compares the CDN's file list (manifest.json at the CDN root: {"path": version, ...}) with the
 * ver/path lines recorded in gk_*.conf. Sound and db files are fetched later by the page
 * (checkOthersUpdate); every other file must be there before the game starts (checkUpdate).
 */
public class UpdateUtil {
    private static volatile JSONObject manifest = new JSONObject();

    /**
     * Hands the must files that the CDN has newer to YAPlatform.updateResList, and the recorded ones
     * it no longer lists to YAPlatform.deleteResList.
     */
    public static void checkUpdate(int nativeVersion, final int version, String lang, final String mustDownloadContent) {
        Log.i(CommonUtil.GAME_TAG, "checkUpdate: " + nativeVersion + " -> " + version);
        HttpUtil.reqHttp(CommonUtil.getCdnUrl() + "/manifest.json?" + version, new HttpUtil.HttpListener() {
            @Override
            public void onListener(String data) {
                try {
                    manifest = new JSONObject(data);
                } catch (JSONException e) {
                    Log.i(CommonUtil.GAME_TAG, "manifest.json unreadable, starting with the files there: " + e.getMessage());
                    YAPlatform.updateResList(new ArrayList<String>());
                    return;
                }
                Map<String, Integer> recorded = getRecordedVersions(mustDownloadContent);
                ArrayList<String> deleteList = new ArrayList<>();
                for (String path : recorded.keySet()) {
                    if (!manifest.has(path)) {
                        deleteList.add(path);
                    }
                }
                YAPlatform.deleteResList(deleteList);
                YAPlatform.updateResList(getNewerFiles(recorded, false));
            }
        });
    }

    /**
     * The sound and db files that the CDN has newer than downloadContent records, as ver/path.
     */
    public static ArrayList<String> checkOthersUpdate(String downloadContent) {
        return getNewerFiles(getRecordedVersions(downloadContent), true);
    }

    private static ArrayList<String> getNewerFiles(Map<String, Integer> recorded, boolean isOther) {
        ArrayList<String> list = new ArrayList<>();
        JSONObject files = manifest;
        for (Iterator<String> it = files.keys(); it.hasNext(); ) {
            String path = it.next();
            int ver = files.optInt(path);
            Integer recordedVer = recorded.get(path);
            if (isOther == isOtherRes(path) && (recordedVer == null || recordedVer < ver)) {
                list.add(ver + "/" + path);
            }
        }
        return list;
    }

    private static boolean isOtherRes(String path) {
        return path.startsWith("sound/") || path.startsWith("db/");
    }

    /**
     * path -> highest version of the ver/path lines in content.
     */
    private static Map<String, Integer> getRecordedVersions(String content) {
        Map<String, Integer> map = new HashMap<>();
        for (String line : content.split("\n")) {
            int index = line.indexOf("/");
            if (index <= 0) {
                continue;
            }
            String path = line.substring(index + 1).trim();
            int ver = Integer.parseInt(line.substring(0, index).trim());
            if (map.get(path) == null || map.get(path) < ver) {
                map.put(path, ver);
            }
        }
        return map;
    }
}
