/*
 * Connects the pool SDK proxy contract to PnSDK for initialization, sign-in, payment, product
 * queries, replacement orders, review, support and user-center screens, rewarded ads, event
 * tracking, language and sharing. onCreate starts PnSDK and registers MyBroadcastReceiver, and
 * most outcomes come back later as broadcasts rather than return values. Sign-in goes login, then
 * PnSDK.signIn, then a passport broadcast, then loginCheck, then the server check and
 * loginListener. A payment creates a server order, calls payWithProductID and reports through the
 * payment broadcast. mContext, mRoleInfo, mBuDanRoleInfo, productId and sp are shared between the
 * proxy methods and the receiver.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.pn.sdk.PnSDK;
import com.pn.sdk.billing.IProductDetailsResponseListener;
import com.pn.sdk.billing.ProductDetails;
import com.pn.sdk.thirdHelper.IFeedListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy {
    /**
     * Activity used for PnSDK calls that are not given one; replaced by onCreate, activityOnCreate
     * and onResume, so it tracks the latest such activity.
     */
    private Activity mContext;
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Last role passed to submitRoleData, whatever its call type; while null, the center and
     * review screens get "none" and a not-logged-in placeholder instead of role data.
     */
    private PoolRoleInfo mRoleInfo;
    /**
     * Role from the latest call type "1"; supplies role id, level and server to goBuDan, which
     * needs it to be non-null.
     */
    private PoolRoleInfo mBuDanRoleInfo;

    /**
     * Product id from a request-payment broadcast that is waiting for a replacement order; set to
     * null once that order is sent or its dialog is cancelled.
     */
    private String productId;
    /**
     * One-shot tracking flags; only opened in onCreate, so trackEvent's special-level branch needs
     * onCreate to have run.
     */
    private SharedPreferences sp;

    private static PoolProxyChannel instance;

    /**
     * Package-private, so code outside the package gets the instance through getInstance.
     */
    PoolProxyChannel() {
    }

    /**
     * Creates the instance on first use and checks again inside the class lock, so two threads
     * racing past the outer check do not both construct one.
     */
    public static PoolProxyChannel getInstance() {
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    instance = new PoolProxyChannel();
                }
            }
        }

        return instance;
    }

    // 生命周期方法：应用的Activity声明周期。
    public void onStart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    /**
     * Keeps mContext on the foreground activity so later PnSDK calls and dialogs attach to a live
     * window.
     */
    public void onResume(Activity activity) {
        mContext = activity;
    }

    public void onPause(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    /**
     * The exception is swallowed because unregisterReceiver throws when the receiver was never
     * registered with this activity; teardown then carries on.
     */
    public void onDestroy(Activity activity) {
        if (activity != null && myBroadcastReceiver != null) {
            try {
                activity.unregisterReceiver(myBroadcastReceiver);
            } catch (Exception e) {

            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void getChannelParams() {

    }

    public void applicationStart(Application context) {
        System.out.println("dog-applicationstart=" + context);
    }

    public void activityOnCreate(Activity context, Bundle savedInstanceState) {
        mContext = context;
    }

    /**
     * Reads four PnSDK settings from config, starts PnSDK, listens for its four broadcasts, opens
     * the tracking preferences and then reports code 11 to the game without waiting for any PnSDK
     * result.
     */
    public void onCreate(Activity activity) {
        mContext = activity;
        // Set before PnSDK starts, so the helper counts as initialized even if a later step
        // throws.
        PoolSdkHelper.hasInit = true;
        String xd_appid = PoolSdkConfig.getConfigByKey("xd_appid");
        String xd_appkey = PoolSdkConfig.getConfigByKey("xd_appkey");
        String xd_fuid = PoolSdkConfig.getConfigByKey("xd_fuid");
        String xd_language = PoolSdkConfig.getConfigByKey("xd_language");
        PnSDK.startWithAppID(activity, xd_appid, xd_appkey, xd_fuid, xd_language);

        //注册广播接收器
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PnSDKAdRewardsNotification");
        filter.addAction("PnSDKPassportNotification");
        filter.addAction("PnSDKRequestPaymentNotification");
        filter.addAction("PnSDKPaymentNotification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // android 13 起需声明接收器不导出
            activity.registerReceiver(myBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(myBroadcastReceiver, filter);
        }

        sp = activity.getSharedPreferences("specail_level_track", Context.MODE_PRIVATE);


        // callBackListener must already be set by the game, as it is used here without a null
        // check.
        callBackListener.poolSdkCallBack(11, "初始化成功");
    }

    /**
     * The custom string is kept for loginCheck; the sign-in outcome arrives as
     * PnSDKPassportNotification, not as a return value.
     */
    public void login(Activity activity, String loginCustom) {
        loginCustomString = loginCustom;
        PnSDK.signIn(activity);
    }

    // 登录服务器校验
    private void loginCheck(String jwt,String uid) {
        // Passes the jwt as token and the uid as open id, with the current time in milliseconds as
        // timestamp and empty user name and other fields.
        PoolLoginInfo poolLoginInfo = createLoginInfo();
        poolLoginInfo.setToken(jwt);
        poolLoginInfo.setTimestamp((System.currentTimeMillis() + ""));
        poolLoginInfo.setOpenId(uid);
        poolLoginInfo.setCustom(loginCustomString);
        poolLoginInfo.setUserName("");
        poolLoginInfo.setOther("");
        PoolLoginChecker loginChecker = new PoolLoginChecker(poolLoginInfo, new PoolLoginListener() {

            @Override
            public void onLoginSuccess(PoolLoginInfo loginInfo) {
                loginListener.onLoginSuccess(loginInfo);
            }

            // A failed server check signs out through logout, which also fires
            // logoutListener.onLogoutSuccess, so the game sees a logout rather than a login error.
            @Override
            public void onLoginFailed(String errMsg) {
                logout(mContext);
            }
        });
        loginChecker.startCheck();
    }

    public boolean hasQueryWithProducts() {
        return true;
    }

    /**
     * Only the keys of extra are used, as product ids; values are ignored. Every key must be a
     * String, or toArray throws ArrayStoreException.
     */
    public void queryWithProducts(Map<Object, Object> extra) {
        PoolSdkLog.logError("queryWithProducts");
        Set<Object> productAll = extra.keySet();

        String[] productArr = productAll.toArray(new String[]{});
        List<String> productList = Arrays.asList(productArr);

        PoolSdkLog.logError("queryWithProducts--" + productList.toString());
        PnSDK.queryWithProducts(mContext, productList, new IProductDetailsResponseListener() {
            @Override
            public void onPnProductDetailsResponse(List<ProductDetails> productDetailsList) {
                // A null list returns without any callback, so the game gets no reply for that
                // query.
                if (productDetailsList == null) {
                    return;
                }
                // Entries are keyed by sku, so a duplicate sku keeps the last one; for one product
                // "a" the result is
                // {"a":{"displayPrice":...,"price":...,"priceAmountMicros":...,"priceCurrencyCode":...,"sku":"a","title":""}}.
                JSONObject data = new JSONObject();
                Iterator<ProductDetails> iterator = productDetailsList.iterator();
                while (iterator.hasNext()) {
                    ProductDetails productDetails = iterator.next();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        long priceMicros = productDetails.getPriceAmountMicros();
                        String currencyCode = productDetails.getPriceCurrencyCode();
                        String sku = productDetails.getProductId();
                        String title="";

                        jsonObject.put("displayPrice", productDetails.getDisplayPrice());
                        jsonObject.put("price", productDetails.getPrice() + "");
                        jsonObject.put("priceAmountMicros", priceMicros);
                        jsonObject.put("priceCurrencyCode", currencyCode);
                        jsonObject.put("sku", sku);
                        jsonObject.put("title", title);

                        data.put(sku, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PoolSdkLog.logError("queryWithProducts解析数据失败");
                    }
                }
                PoolSdkLog.logError("queryWithProducts--上传的数据为" + data.toString());
                // Code 1000 carries the whole JSON object as a string, sent even when it is empty.
                callBackListener.poolSdkCallBack(1000, data.toString());
            }
        });
    }

    /**
     * 点击游戏内充值
     */
    public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {
        // The server order is created first; PnSDK payment starts only on success, and its outcome
        // comes back through PnSDKPaymentNotification.
        PoolPayCreateOrder poolPayCreateOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId,
                createPayCreateOrderUrl());
        poolPayCreateOrder.createOrder(activity, new PoolPayOrderListener() {


            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {
                JSONObject orderObject = new JSONObject();
                try {
                    // Payload handed to PnSDK, pairing the server query id with the role id of the
                    // order.
                    orderObject.put("query_id", poolOrderInfo.getQueryId());
                    orderObject.put("player_id", poolOrderInfo.getRoleID());

                    Map<String, Object> extraData = new HashMap<>();
                    extraData.put("roleid", poolOrderInfo.getRoleID());
                    extraData.put("level", poolPayInfo.getRoleLevel());
                    // Uses mContext, not the activity passed to pay.
                    PnSDK.payWithProductID(mContext, poolPayInfo.getProductID(), poolPayInfo.getServerID(), orderObject.toString(), extraData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCreateOrderFailed(String errMsg) {
                // payListenter may be unset, so it is checked before use.
                if (payListenter != null) {
                    payListenter.onPayFailed(poolPayInfo.getCustom(), errMsg);
                }
            }
        });
    }

    /**
     * Every call records the role; type "2" does nothing more, "1" stores the role for replacement
     * orders, "3" may open review, and any other type only records the role.
     */
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {
        mRoleInfo = poolRoleInfo;


        String type = poolRoleInfo.getCallType();

        if (type.equals("2")) {
            return;
        }

        if (type.equals("1")) {
            //渠道发起商家直充
            mBuDanRoleInfo = poolRoleInfo;
            // Pairs with the request-payment broadcast: whichever of the role or the product id
            // arrives second starts goBuDan.
            if (!TextUtils.isEmpty(productId)) {
                goBuDan();
            }
            return;
        }

        if (type.equals("3")) {
            //评分

            String changZaiLevel = PoolSdkConfig.getConfigByKey("RoleLevel_Pureblood");
            String roleLevel = poolRoleInfo.getRoleLevel();

            if (roleLevel.equals(changZaiLevel)) {
                Map<String, Object> map = new HashMap<>();
                map.put("roleid", mRoleInfo.getRoleID());
                map.put("level", mRoleInfo.getRoleLevel());

                // mRoleInfo is the same object as poolRoleInfo at this point.
                PnSDK.appReview(activity, mRoleInfo.getServerID(), mRoleInfo.getRoleName(), PoolSdkConfig.getConfigByKey("game_version"), map);
            }

            return;
        }


    }

    /**
     * Sends a payment for the pending productId with an empty query_id, since no server order
     * exists, using mBuDanRoleInfo, which must be non-null; callers check this first.
     */
    private void goBuDan() {
        if (TextUtils.isEmpty(productId)) {
            Log.e("PoolSDK", "goBuDan productId is null");
            return;
        }
        // For example "gem.raw" asks the player to confirm the current role first, while "gem" is
        // paid at once; the dialog is built on mContext, so that must be a live activity.
        if (productId.endsWith(".raw")) {
            PoolSdkLog.logInfo("商店直充=" + productId);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setMessage("商店直充的订单，请确认当前角色是否正确")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PoolSdkLog.logInfo("商店直充确认去补单");
                            JSONObject orderObject = new JSONObject();
                            try {
                                orderObject.put("query_id", "");
                                orderObject.put("player_id", mBuDanRoleInfo.getRoleID());

                                Map<String, Object> extraData = new HashMap<>();
                                extraData.put("roleid", mBuDanRoleInfo.getRoleID());
                                extraData.put("level", mBuDanRoleInfo.getRoleLevel());
                                PnSDK.payWithProductID(mContext, productId, mBuDanRoleInfo.getServerID(), orderObject.toString(), extraData);
                                // Cleared after sending so a later type "1" submission does not
                                // send the same product again.
                                productId = null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PoolSdkLog.logInfo("取消商店直充确认");
                            // Cancelling also clears it, so the order is not offered again.
                            productId = null;
                        }
                    });
            builder.show();

        } else {
            //游戏内充值
            PoolSdkLog.logInfo("游戏内充值=" + productId);
            JSONObject orderObject = new JSONObject();
            try {
                orderObject.put("query_id", "");
                orderObject.put("player_id", mBuDanRoleInfo.getRoleID());

                Map<String, Object> extraData = new HashMap<>();
                extraData.put("roleid", mBuDanRoleInfo.getRoleID());
                extraData.put("level", mBuDanRoleInfo.getRoleLevel());
                PnSDK.payWithProductID(mContext, productId, mBuDanRoleInfo.getServerID(), orderObject.toString(), extraData);
                // Cleared here for the same reason as in the dialog branch.
                productId = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * param is never read, which lets switchAccount pass null.
     */
    public void openAssistantCenter(Map<Object, Object> param) {
        PoolSdkLog.logError("调用openAssistantCenter");
        if (mRoleInfo != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("roleid", mRoleInfo.getRoleID());
            map.put("level", mRoleInfo.getRoleLevel());
            PnSDK.bugReport(mContext, mRoleInfo.getServerID(), mRoleInfo.getRoleName(), PoolSdkConfig.getConfigByKey("game_version"), map);
        } else {
            // No role yet, so placeholders are sent and the extra map is null.
            PnSDK.bugReport(mContext, "none", "未登入", PoolSdkConfig.getConfigByKey("game_version"), null);
        }
    }

    public boolean hasAssistantCenter() {
        PoolSdkLog.logError("调用hasAssistantCenter");
        return true;
    }

    public boolean hasGoogleComment() {
        return true;
    }

    /**
     * Always returns an empty string; the screen opens with role data or with the same
     * placeholders as the bug report.
     */
    public String showGoogleComment(Map<Object, Object> params) {
        if (mRoleInfo == null) {
            PnSDK.appReview(mContext, "none", "未登入", PoolSdkConfig.getConfigByKey("game_version"), null);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("roleid", mRoleInfo.getRoleID());
            map.put("level", mRoleInfo.getRoleLevel());
            PnSDK.appReview(mContext, mRoleInfo.getServerID(), mRoleInfo.getRoleName(), PoolSdkConfig.getConfigByKey("game_version"), map);
        }
        return "";
    }

    public boolean hasChannelCenter(Activity activity) {
        return true;
    }

    public void openChannelCenter(Activity activity) {
        if (mRoleInfo != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("roleid", mRoleInfo.getRoleID());
            map.put("level", mRoleInfo.getRoleLevel());
            PnSDK.userCenter(activity, mRoleInfo.getServerID(), mRoleInfo.getRoleName(), PoolSdkConfig.getConfigByKey("game_version"), map);
        } else {
            PnSDK.userCenter(activity, "none", "未登入", PoolSdkConfig.getConfigByKey("game_version"), null);
        }
    }

    /**
     * false tells the caller that no channel exit dialog is offered.
     */
    public boolean hasExitDialog() {
        return false;
    }

    public void showExitDialog(Activity activity) {
    }

    /**
     * Reports 1 to exitDialogListener on confirm and -1 on cancel.
     */
    private void exitDialog(Activity mActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("确定要退出游戏吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitDialogListener.onDialogResult(1, "退出成功");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitDialogListener.onDialogResult(-1, "取消退出");
            }
        });
        builder.show();
    }

    public boolean hasLogout() {
        return true;
    }

    /**
     * Reports logout success right after asking PnSDK to sign out, without waiting for a result.
     */
    public void logout(Activity activity) {
        PnSDK.signOut(activity);
        logoutListener.onLogoutSuccess();
    }

    public boolean hasSwitchAccount() {
        return false;
    }

    /**
     * Opens the PnSDK bug-report screen through openAssistantCenter.
     */
    public void switchAccount(Activity activity) {
        openAssistantCenter(null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to PnSDK so its own flows can finish.
        PnSDK.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void trackEvent(final Context context, String type,

                           Map<String, Object> trackValue) {
        super.trackEvent(context, type, trackValue);
        PoolSdkLog.logError("trackEvent--type=" + type);
        if (trackValue != null) {
            PoolSdkLog.logError(trackValue.keySet().toString());
            PoolSdkLog.logError(trackValue.values().toString());
        }
        switch (type) {
            case "af_day_online_minute":
//游戏时长达到，af_day_online_minute_value 分钟时 stdhour1（value=60） stdlevel（value=120）
                int online = Integer.parseInt((String) trackValue.get("af_day_online_minute_value"));

                if (online == 60) {
                    PnSDK.evtTrack((Activity) context, "stdhour1");
                }

                if (online == 120) {
                    PnSDK.evtTrack((Activity) context, "stdlevel");
                }

                break;

            case "af_lack_diamond_show_pay":
//体力购买
                PnSDK.evtTrack((Activity) context, "stdstaminapurchase");
                break;
            case "af_special_level":
//特定关卡达成 3-10第一次通过时 stdhour3 6-1第一次通过时 stdexhausted
                String zhang = (String) trackValue.get("af_checkpoint_id");
                String jie = (String) trackValue.get("af_checkpoint_name");

                if (zhang.equalsIgnoreCase("3") && jie.equalsIgnoreCase("10")) {

                    boolean b = sp.getBoolean("3-10", false);
                    if (!b) {
                        //本地记录，只上报一次
                        PnSDK.evtTrack((Activity) context, "stdhour3");

                        // commit writes the flag synchronously, so the event is sent at most once
                        // while the preferences file is kept.
                        sp.edit().putBoolean("3-10", true).commit();
                    }

                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    return;
                }

                if (zhang.equalsIgnoreCase("6") && jie.equalsIgnoreCase("1")) {
                    boolean b = sp.getBoolean("6-1", false);
                    if (!b) {
                        PnSDK.evtTrack((Activity) context, "stdexhausted");
                        sp.edit().putBoolean("6-1", true).commit();
                    }
                    return;
                }
                break;
        }
    }

    public String changeLanguage(Map<Object, Object> extra) {
        // The first key of extra is taken as the game language code; values are ignored.
        String language = (String) extra.keySet().toArray()[0];

        language = language.toLowerCase();
        PoolSdkLog.logInfo("游戏设置语言为=" + language);

        // Any code containing tw, hk or mo becomes "tw", otherwise one containing cn becomes "cn",
        // and anything else becomes "en": "zh_TW" gives "tw", "zh_CN" gives "cn" and "ja" gives
        // "en".
        if (language.contains("tw") || language.contains("hk") || language.contains("mo")) {
            language = "tw";
        } else {
            if (language.contains("cn")) {
                language = "cn";
            } else {
                language = "en";
            }
        }

        PnSDK.setLanguage(language);

        return "";
    }

    public boolean hasAdVideoShow() {
        return true;
    }

    /**
     * Only type "1" shows an ad; the type is turned into a string, so an Integer 1 matches too.
     * The result arrives as PnSDKAdRewardsNotification.
     */
    public String adShow(Map<Object, Object> map) {
        if (map != null) {
            Object type = map.get("type");
            if (type != null) {
                String typeStr = type + "";
                if ("1".equals(typeStr)) {
                    //广告
                    if (mContext != null) {

                        PnSDK.showAdWithExtra(mContext, null);
                    }
                }
            }
        }
        return "";
    }

    /**
     * 接入分享功能需实现
     */
    public boolean hasFacebookCaptureShare() {
        // These flags tell the game that showShareView handles all three share types.
        return true;
    }

    public boolean hasFacebookLinkShare() {
        return true;
    }

    public boolean hasInstagramCaptureShare() {
        return true;
    }



    /**
     * Inner class, so it reads and writes the outer fields and listeners directly.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        final String TAG = "Poolsdk";


        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if (TextUtils.equals(action, "PnSDKPassportNotification")) {
                Log.v(TAG, "游戏接收到广播：PnSDKPassportNotification");
                Map<String, Object> pnAccountInfo = PnSDK.getAccountInfo();
                // No account info means the broadcast came without a sign-in, so no login check is
                // made.
                if (pnAccountInfo == null) {
                    Log.d(TAG, "游戏接收到PnSDKPassportNotification广播，账户没登录不向下执行代码");
                    return;
                }

                String uid = (String) pnAccountInfo.get("uid");
                String jwt = (String) pnAccountInfo.get("jwt");
                Log.d(TAG, "PnAccountInfo ,uid: " + uid);
                loginCheck( jwt,uid);
            } else if (TextUtils.equals(action, "PnSDKPaymentNotification")) {
                Log.v(TAG, "游戏接收到广播：PnSDKPaymentNotification");
                // This local shadows the field, so a payment result does not touch the pending
                // replacement order.
                String productId = intent.getStringExtra("productid");
                String transactionId = intent.getStringExtra("transactionid");
                // An empty transactionid counts as failure; any other value counts as success.
                if (TextUtils.isEmpty(transactionId)) {
                    Log.d(TAG, "游戏广播接收，充值失败，transactionid is empty!");
                    if (payListenter != null) {
                        payListenter.onPayFailed("支付失败", "游戏广播接收，充值失败，transactionid is empty!");
                    }

                } else {
                    Log.d(TAG, "游戏广播接收，充值成功 " + productId);
                    if (payListenter != null) {
                        payListenter.onPaySuccess("支付成功");
                    }
                }
            } else if (TextUtils.equals(action, "PnSDKRequestPaymentNotification")) {
                Log.v(TAG, "游戏接收到广播：PnSDKRequestPaymentNotification");
                // Stored in the field; the order starts now if a type "1" role is known, or else
                // when submitRoleData later gets one.
                productId = intent.getStringExtra("productid");
                if (mBuDanRoleInfo != null) {
                    goBuDan();
                }
                Log.v(TAG, "游戏接收到广播：productid=" + productId);

            } else if (TextUtils.equals(action, "PnSDKAdRewardsNotification")) {
                Log.v(TAG, "游戏接收到广播：PnSDKAdRewardsNotification");
                String status = intent.getStringExtra("status");
                Log.d(TAG, "广告状态：" + status);
                // cancel reports -1401; start and complete are only logged; reward reports 1401
                // with the amount as text, or "-1" if the extra is missing. The label is only
                // logged.
                if (TextUtils.equals(status, "cancel")) {
                    Log.d(TAG, "无广告，取消显示");
                    if (callBackListener != null) {
                        callBackListener.poolSdkCallBack(-1401, "cancel");
                    }
                    return;
                } else if (TextUtils.equals(status, "start")) {
                    Log.d(TAG, "广告显示开始");
                    return;
                } else if (TextUtils.equals(status, "complete")) {
                    Log.d(TAG, "广告显示结束");
                    return;
                } else if (TextUtils.equals(status, "reward")) {
                    Log.d(TAG, "玩家已观看广告，需发送广告奖励");

                    String label = intent.getStringExtra("label");
                    int amount = intent.getIntExtra("amount", -1);
                    Log.d(TAG, "label: " + label + "  amount: " + amount);

                    if (callBackListener != null) {
                        callBackListener.poolSdkCallBack(1401, amount + "");
                    }

                }
            }
        }

    }


    /**
     * Forwards a share result to the game; nothing is sent while callBackListener is unset.
     */
    private void sdkShareResultCallBack2Game(int resultCode, String resultType) {
        if (callBackListener != null) {
            callBackListener.poolSdkCallBack(resultCode, resultType);
        }
    }

    private void sdkFacebookPicShare(Map<Object, Object> extraMap) {
        Bitmap shareBitmap = getShareBitmap(extraMap);
        // An empty error string counts as success (1104), and any other text as failure (1204).
        PnSDK.facebookFeedWithImage(mContext, shareBitmap, null, new IFeedListener() {
            public void onError(String error) {
                if (TextUtils.isEmpty(error)) {
                    sdkShareResultCallBack2Game(1104, "facebook_capture");
                } else {
                    sdkShareResultCallBack2Game(1204, "facebook_capture");
                }
            }
        });

    }

    private void sdkFacebookLinkShare(String shareContent, String shareLink) {
        PnSDK.facebookFeedWithMessage(mContext, shareContent, shareLink, null, new IFeedListener() {
            public void onError(String error) {
                if (TextUtils.isEmpty(error)) {
                    sdkShareResultCallBack2Game(1104, "facebook_link");
                } else {
                    sdkShareResultCallBack2Game(1204, "facebook_link");
                }
            }
        });
    }

    private void sdkInstagramPicShare(Map<Object, Object> extraMap) {
        Bitmap shareBitmap = getShareBitmap(extraMap);
        // No listener is given, so success (1104) is reported as soon as the call returns.
        PnSDK.instagramFeedWithImage(mContext, shareBitmap, null);
        sdkShareResultCallBack2Game(1104, "instagram_capture");
    }

    /**
     * Decodes the base64 "share_image_data" entry into a bitmap; without that key the result is
     * null. BitmapFactory also gives null for bytes that are not an image, and Base64.decode
     * throws on malformed input.
     */
    private Bitmap getShareBitmap(Map<Object, Object> extraMap) {
        Bitmap shareBitmap = null;
        if (extraMap.containsKey("share_image_data")) {
            String shareImageData = "" + extraMap.get("share_image_data");
            byte[] shareImageBytes = Base64.decode(shareImageData, Base64.DEFAULT);
            shareBitmap = BitmapFactory.decodeByteArray(shareImageBytes, 0, shareImageBytes.length);
            PoolSdkLog.logInfo("shareBitmap:" + shareBitmap);
        }
        return shareBitmap;
    }

    /**
     * Dispatches on share_type and always returns an empty string; an unknown type does nothing.
     */
    public String showShareView(Map<Object, Object> extraMap) {
        if (extraMap != null) {
            String shareType = (String) extraMap.get("share_type");
            if (shareType.equals("facebook_capture")) {
                sdkFacebookPicShare(extraMap);
            } else if (shareType.equals("instagram_capture")) {
                sdkInstagramPicShare(extraMap);
            } else if (shareType.equals("facebook_link")) {
                String linkMessage = PoolSdkConfig.getConfigByKey("fbLinkShareMessage");
                String linkAddress = PoolSdkConfig.getConfigByKey("fbLinkShareAddress");
                // When share_content is given, both message and link come from the map, replacing
                // the configured defaults.
                if (extraMap.containsKey("share_content")) {
                    linkMessage = (String) extraMap.get("share_content");
                    linkAddress = (String) extraMap.get("share_link");
                }
                sdkFacebookLinkShare(linkMessage, linkAddress);
            }
        }
        return "";
    }

    @Override
    public boolean hasAreaList() {
        return true;
    }

}
