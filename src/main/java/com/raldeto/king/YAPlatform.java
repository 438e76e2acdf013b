/*
 * Bridges the web game in MainActivity with the U8Platform SDK in both directions. init registers
 * one listener whose callbacks send login, account-switch and function results back to JavaScript
 * through context.callJS. The @JavascriptInterface methods turn calls from JavaScript into SDK
 * calls, resource downloads and activity actions. init must run first, because most methods read
 * the static context it stores. areaMsg is filled by the area-list result (code 1004) and is
 * attached to every later login payload. Each DownloadTask field holds at most one task, and
 * starting a new one cancels the old one.
 */
package com.raldeto.king;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.raldeto.model.CallFuncResultData;
import com.raldeto.model.PayModel;
import com.raldeto.model.ReportModel;
import com.raldeto.sdk.PayParams;
import com.raldeto.sdk.ProductQueryResult;
import com.raldeto.sdk.ReportParams;
import com.raldeto.sdk.UserExtraData;
import com.raldeto.sdk.platform.U8ExitListener;
import com.raldeto.sdk.platform.U8InitListener;
import com.raldeto.sdk.platform.U8Platform;
import com.raldeto.sdk.utils.GUtils;
import com.raldeto.sdk.verify.UToken;
import com.raldeto.util.CommonUtil;
import com.raldeto.util.DownloadTask;
import com.raldeto.util.UpdateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YAPlatform {
    /**
     * Static so that the static bridge methods and the SDK callbacks can reach the activity; it
     * stays null until init runs.
     */
    public static MainActivity context = null;
    private static Gson gson = new Gson();
    private static DownloadTask downloadTask = null;
    private static DownloadTask downOtherTask = null;
    /**
     * Empty until the SDK reports code 1004, so a login result that arrives earlier carries an
     * empty areaList.
     */
    private static String areaMsg = "";

    public static void init(MainActivity context) {
        Log.i(CommonUtil.GAME_TAG, "YAPlatform init...");
        YAPlatform.context = context;

        U8Platform.getInstance().init(context, new U8InitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.i(CommonUtil.GAME_TAG, "code:" + code + " onInitResult:" + msg);
                // With an area list, game data is not requested here; it is requested from
                // onCallFuncResult after matching, on code 1004 or -1004.
                if (U8Platform.getInstance().hasAreaList()) {
                    Log.i(CommonUtil.GAME_TAG, "getAreaListAndMatches...");
                    U8Platform.getInstance().getAreaListAndMatches(YAPlatform.context);
                    return;
                }
                YAPlatform.context.requestGameData();
            }

            @Override
            public void onLoginResult(int code, UToken data) {
                // The area list and device id are added to the token before it is serialized, so
                // JavaScript receives them in the same loginResult payload that onSwitchAccount
                // also sends.
                data.setParam("areaList", areaMsg);
                data.setExtraData(getDeviceId());
                String loginResultData = gson.toJson(data);
                YAPlatform.context.callJS("loginResult", loginResultData);
                Log.i(CommonUtil.GAME_TAG, "onLoginResult: " + loginResultData);
            }

            @Override
            public void onSwitchAccount(UToken data) {
                data.setParam("areaList", areaMsg);
                data.setExtraData(getDeviceId());
                String loginResultData = gson.toJson(data);
                YAPlatform.context.callJS("loginResult", loginResultData);
                Log.i(CommonUtil.GAME_TAG, "onSwitchAccount: " + loginResultData);
            }

            @Override
            public void onLogout() {
                Log.i(CommonUtil.GAME_TAG, "onLogout...");
                // A logout immediately reopens the SDK login.
                U8Platform.getInstance().login(context);
            }

            @Override
            public void onForceRelogin() {
                Log.i(CommonUtil.GAME_TAG, "onForceRelogin...");
            }

            @Override
            public void onPayResult(int code, String msg) {
                Log.i(CommonUtil.GAME_TAG, "onPayResult..." + code + ' ' + msg);
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> result) {
                Log.i(CommonUtil.GAME_TAG, "onProductQueryResult...");
            }

            @Override
            public void onCallFuncResult(int code, String msg) {
                Log.i(CommonUtil.GAME_TAG, "onCallFuncResult: code: " + code);
                Log.i(CommonUtil.GAME_TAG, "onCallFuncResult: " + msg);
                // The code picks an extra action. Code 1000 goes to queryProductsResult, 1004
                // stores msg as the area list and then requests game data, 1301 reloads the game,
                // and 1104 or any unlisted code does nothing extra. Every code, these included, is
                // still sent below as a CallFuncResultData JSON under onCallFuncResult.
                if (code == 1000) {
                    YAPlatform.context.callJS("queryProductsResult", msg);
                } else if (code == 1004) {
                    areaMsg = msg;
                    YAPlatform.context.requestGameData();
                } else if (code == -1004) {
                    YAPlatform.context.requestGameData();
                } else if(code == 1104){
                    // no extra handling for this code
                } else if (code == 1106) {
                    YAPlatform.context.callJS("GoogleCommentResult", msg);
                } else if (code == 1301) {
                    YAPlatform.context.reloadGame();
                } else if (code == 1120) {
                    YAPlatform.context.callJS("preSignNotify", msg);
                }

                CallFuncResultData cfrData = new CallFuncResultData();
                cfrData.setCode(code);
                cfrData.setMsg(msg);
                String cfrDataString = gson.toJson(cfrData);
                YAPlatform.context.callJS("onCallFuncResult",cfrDataString);
            }
        });

        U8Platform.getInstance().initSDK(context);
    }

    /**
     * Starts from the configured channelKey and uses the SDK sub key only when it has an
     * underscore after its first character and splits into exactly two parts. For example "ab_cd"
     * is used, while "_cd", "abcd", "a_b_c" and "ab_" (which splits into one part) fall back to
     * the configured key.
     */
    public static String getChannelKey() {
        String resultKey = CommonUtil.getValueByKey("channelKey");
        String subKey = U8Platform.getInstance().getGameSubKey();
        Log.i(CommonUtil.GAME_TAG, "GameSubKey: " + subKey);
        if (subKey != null && !subKey.isEmpty()) {
            if (subKey.indexOf("_") > 0) {
                String[] arr = subKey.split("_");
                if (arr.length == 2) {
                    resultKey = subKey;
                }
            }
        }

        return resultKey;
    }

    public static String getChannelUrl() {
        return U8Platform.getInstance().callFunc("getGameAreaUrl", null);
    }

    public static String getAreaMsg() {
        return areaMsg;
    }

    public static void writeDownloadFile(String fileDownloadPath, boolean isMustDownload) {
        context.writeDownloadContent(fileDownloadPath, isMustDownload);
    }

    @JavascriptInterface
    public static String getDeviceId() {
        return GUtils.getDeviceID(context);
    }

    /**
     * Any exception leaves the empty string, while a null returned by getDeviceId is passed on as
     * it is.
     */
    public static String getIMEI() {
        String resultIMEI = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) resultIMEI = tm.getDeviceId();
        } catch (Exception e) {
        }
        return resultIMEI;
    }

    @JavascriptInterface
    public void initData() {
        Log.i(CommonUtil.GAME_TAG, "initdata.....");
        context.callJS("initData", CommonUtil.getInitDatas());
    }

    @JavascriptInterface
    public void login() {
        Log.i(CommonUtil.GAME_TAG, "login...");
        U8Platform.getInstance().login(context);
    }

    @JavascriptInterface
    public void logout() {
        Log.i(CommonUtil.GAME_TAG, "logout...");
        U8Platform.getInstance().logout();
    }

    @JavascriptInterface
    public void switchLogin() {
        Log.i(CommonUtil.GAME_TAG, "switchLogin...");
        U8Platform.getInstance().switchLogin();
    }

    @JavascriptInterface
    public void pay(String data) {
        Log.i(CommonUtil.GAME_TAG, "pay..." + data);
        // Copies the JSON fields into PayParams one by one: openId becomes the user id, amount the
        // post amount and ext the custom field. A malformed string makes Gson throw, and nothing
        // here catches it.
        PayModel payJson = gson.fromJson(data, PayModel.class);
        PayParams params = new PayParams();
        params.setUserId(payJson.getOpenId());
        params.setPlayerId(payJson.getPlayerId());
        params.setPlayerName(payJson.getPlayerName());
        params.setPlayerLevel(payJson.getPlayerLevel());
        params.setServerId(payJson.getServerId());
        params.setServerName(payJson.getServerName());
        params.setProductId(payJson.getProductId());
        params.setProductName(payJson.getProductName());
        params.setProductDesc(payJson.getProductDesc());
        params.setPostAmount(payJson.getAmount());
        params.setTimestamp(payJson.getTimestamp());
        params.setCustom(payJson.getExt());
        params.setExchange(payJson.getExchange());
        U8Platform.getInstance().pay(context, params);
    }

    @JavascriptInterface
    public void submitExtraData(String data) {
        Log.i(CommonUtil.GAME_TAG, "submitExtraData..." + data);
        // Maps the report fields onto the SDK's names: submitType becomes the data type,
        // createRoleTime the register time, upgradeTime the change time and money the diamond
        // count.
        ReportModel rModel = gson.fromJson(data, ReportModel.class);
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(rModel.getSubmitType());
        userExtraData.setRoleID(rModel.getPlayerId());
        userExtraData.setRoleName(rModel.getPlayerName());
        userExtraData.setRoleLevel(rModel.getPlayerLevel());
        userExtraData.setRoleSex(rModel.getRoleSex());
        userExtraData.setRoleType(rModel.getRoleType());
        userExtraData.setServerID(rModel.getServerId());
        userExtraData.setServerName(rModel.getServerName());
        userExtraData.setRegistTime(rModel.getCreateRoleTime());
        userExtraData.setChangeTime(rModel.getUpgradeTime());
        userExtraData.setCustom(rModel.getExt());
        userExtraData.setPartyName(rModel.getPartyName());
        userExtraData.setVipLevel(rModel.getVipLevel());
        userExtraData.setDiamond(rModel.getMoney());
        userExtraData.setMoneyType(rModel.getMoneyType());
        U8Platform.getInstance().submitExtraData(userExtraData);
    }

    @JavascriptInterface
    public static void trackEvent(String data) {
        Log.i(CommonUtil.GAME_TAG, "trackEvent..." + data);
        ReportParams reportParams = gson.fromJson(data, ReportParams.class);
        U8Platform.getInstance().trackEvent(reportParams);
    }

    @JavascriptInterface
    public void queryProducts(String idList) {
        Log.i(CommonUtil.GAME_TAG, "queryProducts..." + idList);
        // All double quotes are stripped before splitting on commas, so "\"a\",\"b\"" yields the
        // ids a and b. Each id is sent as a map key with an empty value, so a duplicate id
        // collapses into one entry.
        String ret = idList.replace("\"", "");
        String[] arr = ret.split(",");
        Map<String, Object> args = new HashMap<String, Object>();
        for (int i = 0; i < arr.length; i++) {
            args.put(arr[i], "");
        }
        U8Platform.getInstance().callFunc("queryWithProducts", args);
    }

    @JavascriptInterface
    public void showUserCenter() {
        Log.i(CommonUtil.GAME_TAG, "showUserCenter...");
        U8Platform.getInstance().showAccountCenter();
    }

    @JavascriptInterface
    public void showCustomerCenter() {
        Log.i(CommonUtil.GAME_TAG, "showCustomerCenter...");
        Map<String, Object> args = new HashMap<String, Object>();
        U8Platform.getInstance().callFunc("openAssistantCenter", args);
    }

    @JavascriptInterface
    public void hasShareView() {
        Log.i(CommonUtil.GAME_TAG, "hasShareView...");
        // The answer goes back through callJS as checkShareViewResult rather than as a return
        // value.
        String result = U8Platform.getInstance().callFunc("hasShareView", null);
        Log.i(CommonUtil.GAME_TAG, "checkShareViewResult:" + result);
        context.callJS("checkShareViewResult", result);
    }

    @JavascriptInterface
    public void showGoogleComment() {
        Log.i(CommonUtil.GAME_TAG, "showGoogleComment...");
        U8Platform.getInstance().callFunc("showGoogleComment", null);
    }

    @JavascriptInterface
    public int hasFunction(String funcName) {
        Log.i(CommonUtil.GAME_TAG, "hasFunction...:" + funcName);
        // Quotes are stripped so that a JSON-encoded name such as "\"pay\"" matches; the boolean
        // is returned as 1 or 0.
        funcName = funcName.replace("\"", "");
        Log.i(CommonUtil.GAME_TAG, "funcName after replace:" + funcName);
        boolean result = U8Platform.getInstance().hasFunction(funcName);
        Log.i(CommonUtil.GAME_TAG, "hasFunction hasFunc:" + result);
        return result ? 1 : 0;
    }

    @JavascriptInterface
    public void callFunc(String data) {
        Log.i(CommonUtil.GAME_TAG, "callFunc:" + data);
        try {
            JSONObject jsonData = new JSONObject(data);

            String funcName = "";
            // A one-entry placeholder object is used when args is missing, and a missing funcName
            // still sends the call with an empty name. Gson parses args into a raw HashMap, so
            // JSON numbers arrive in it as Double.
            String args = "{\"temp\":\"00\"}";
            if (jsonData.has("funcName")) {
                funcName = jsonData.getString("funcName");
                if (jsonData.has("args")) {
                    args = jsonData.getString("args");
                }
            }
            Map<String, Object> map = gson.fromJson(args, HashMap.class);
            U8Platform.getInstance().callFunc(funcName, map);
        } catch (Exception e) {
            // Parse and call failures are only logged, so JavaScript gets no error back.
            Log.i(CommonUtil.GAME_TAG, e.getMessage());
        }
    }

    @JavascriptInterface
    public static void reloadGame() {
        Log.i(CommonUtil.GAME_TAG, "reloadGame...");
        context.reloadGame();
    }

    @JavascriptInterface
    public static void removeLoadingView() {
        Log.i(CommonUtil.GAME_TAG, "removeLoadingView...");
        context.removeLoadingView();
    }

    @JavascriptInterface
    public static void exitGame() {
        Log.i(CommonUtil.GAME_TAG, "exitGame...");
        // Once the SDK confirms the exit, the activity is finished and the process is ended.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {

            @Override
            public void onGameExit() {
                context.finish();
                System.exit(0);
            }
        });
    }

    @JavascriptInterface
    public static void printLog(String data) {
        Log.i(CommonUtil.GAME_TAG, "printTSLog..." + data);
    }

    @JavascriptInterface
    public static void updateResList(ArrayList<String> resList) {
        Log.i(CommonUtil.GAME_TAG, "updateResList:" + resList.toString());
        Log.i(CommonUtil.GAME_TAG, "updateResListCount:" + resList.size());

        // A non-empty list replaces any resource download still running, and its toString form,
        // such as "[a, b]", is passed with the flag "1". An empty list starts the game straight
        // away.
        if (resList.size() > 0) {
            if (downloadTask != null) {
                Log.i(CommonUtil.GAME_TAG, "downloadTask not null: ");
                downloadTask.cancel(true);
                downloadTask = null;
            }
            downloadTask = new DownloadTask(context);
            downloadTask.execute(resList.toString(), "1");
        } else {
            context.startGame();
        }
    }

    @JavascriptInterface
    public static void loadDownloadContent() {
        Log.i(CommonUtil.GAME_TAG, "loadDownloadContent.....");
        String contentList = context.getDownloadContent();
        // Turns the newline-separated content into one quoted string, for example "x\ny" becomes
        // "\"downloadContent:,x,y\"".
        contentList = contentList.replace("\n", ",");
        String result = "\"downloadContent:," + contentList + "\"";
        context.callJS("loadDownloadContent", result);
    }

    @JavascriptInterface
    public static void updateSoundAndDbList() {
        Log.i(CommonUtil.GAME_TAG, "updateSoundAndDbList...");
        // When the check returns an empty list, no task starts and nothing is reported back.
        ArrayList<String> otherDownList = UpdateUtil.checkOthersUpdate(context.getDownloadContent());
        if (otherDownList.size() > 0) {
            if (downOtherTask != null) {
                Log.i(CommonUtil.GAME_TAG, "downOtherTask not null... ");
                downOtherTask.cancel(true);
                downOtherTask = null;
            }
            Log.i(CommonUtil.GAME_TAG, "DownloadTask start...");
            downOtherTask = new DownloadTask(context);
            // Uses the flag "0", unlike updateResList, which passes "1".
            downOtherTask.execute(otherDownList.toString(), "0");
        }
    }

    @JavascriptInterface
    public static void deleteResList(ArrayList<String> data) {
        Log.i(CommonUtil.GAME_TAG, "deleteResList:" + data);
        context.deleteRes(data);
    }

    @JavascriptInterface
    public static void updateProgress(int downloadProgress, boolean isShowProgress) {
        // When isShowProgress is false, the value is dropped.
        if (isShowProgress)
            context.updateProgress(downloadProgress);
    }

    @JavascriptInterface
    public static void saveLang(String lang) {
        Log.i(CommonUtil.GAME_TAG, "YAPlatform saveLang:" + lang);
        context.saveLang(lang);
    }

    @JavascriptInterface
    public static void setMatchArea(String areaKey) {
        // Removes every double quote, so a JSON-encoded key reaches the SDK bare.
        areaKey=areaKey.replaceAll("\"","");
        Log.i(CommonUtil.GAME_TAG, "YAPlatform setMatchArea:" + areaKey);
        U8Platform.getInstance().setMatchArea(areaKey);
    }

    public static String getLang() {
        String lang = context.getLang();
        Log.i(CommonUtil.GAME_TAG, "YAPlatform getLang:" + lang);
        return lang;
    }

    public static void changeSDKLang(String lang) {
        // The quote-stripped language is sent as the only key of the args map, with an empty
        // value.
        lang = lang.replace("\"", "");
        Log.i(CommonUtil.GAME_TAG, "changeSDKLang...:" + lang);
        Map<String, Object> args = new HashMap<String, Object>();
        args.put(lang, "");
        U8Platform.getInstance().callFunc("changeLanguage", args);
    }
}
