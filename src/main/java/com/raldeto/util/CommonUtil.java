package com.raldeto.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The shell's settings (param.conf) and the channel data of the current start.
 */
public class CommonUtil {
    public static final String GAME_TAG = "KING_GAME";

    private static Map<String, String> params = new HashMap<>();
    private static JSONObject initDatas = null;
    private static String cdnUrl = "";
    private static String areaUrl = "";
    private static int version = 0;
    private static int nativeVersion = 0;

    public static void setParams(Map<String, String> paramMap) {
        params = paramMap;
    }

    public static String getValueByKey(String key) {
        return params.get(key);
    }

    public static boolean hasSdk() {
        return "1".equals(getValueByKey("hasSdk"));
    }

    public static String getApiUrl() {
        return getValueByKey("apiUrl");
    }

    /**
     * The game's own api address, handed to the page when there is no SDK.
     */
    public static String getApiUrl2() {
        return getValueByKey("apiUrl2");
    }

    public static int getInitNativeVer() {
        return Integer.parseInt(getValueByKey("nativeVer"));
    }

    public static String[] getPackLangs() {
        return getValueByKey("packLangs").split(",");
    }

    /**
     * The packaged or downloaded index.html under the game folder, asked for with the channel's
     * version.
     */
    public static String getNativeGameUrl(String gamePath) {
        return "file://" + gamePath + "/index.html?v=" + version;
    }

    public static void setInitDatas(JSONObject datas) {
        initDatas = datas;
    }

    public static String getInitDatas() {
        return String.valueOf(initDatas);
    }

    public static void setCdnUrl(String url) {
        cdnUrl = url;
    }

    public static String getCdnUrl() {
        return cdnUrl;
    }

    public static void setAreaUrl(String url) {
        areaUrl = url;
    }

    public static void setVersion(int ver) {
        version = ver;
    }

    public static int getVersion() {
        return version;
    }

    public static void setNativeVersion(int ver) {
        nativeVersion = ver;
    }
}
