/*
 * Stand-in for the publisher SDK (sign-in, store, ads, share and support pages: outside services
 * that are not rebuilt here), written from the calls of PoolProxyChannel.
 */
package com.pn.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pn.sdk.billing.IProductDetailsResponseListener;
import com.pn.sdk.billing.ProductDetails;
import com.pn.sdk.thirdHelper.IFeedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in is a local guest account; the store answers unpaid (only a test's approvePurchases makes
 * it pay); there is no ad inventory; support pages, reviews and events are logged. Results go out
 * as the broadcasts the game listens for.
 */
public class PnSDK {
    private static final String TAG = "PnSDK";

    /** The store's price list: product id, price, currency. */
    private static final Object[][] PRICES = {
            {"king.gem.60", 0.99, "USD"},
            {"king.gem.330", 4.99, "USD"},
            {"king.card.month", 9.99, "USD"},
    };

    private static Map<String, Object> accountInfo = null;
    private static boolean purchasesApproved = false;

    public static void startWithAppID(Activity activity, String appId, String appKey, String fuid, String language) {
        Log.i(TAG, "startWithAppID " + appId + " fuid " + fuid + " language " + language);
    }

    public static void signIn(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("pnsdk_guest", Activity.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = "guest-" + UUID.randomUUID();
            sp.edit().putString("uid", uid).apply();
        }
        accountInfo = new HashMap<>();
        accountInfo.put("uid", uid);
        accountInfo.put("jwt", Base64.encodeToString((uid + ":" + System.currentTimeMillis()).getBytes(), Base64.NO_WRAP));
        Log.i(TAG, "signIn " + uid);
        send(activity, new Intent("PnSDKPassportNotification"));
    }

    /** uid and jwt of the signed-in account; null when signed out. */
    public static Map<String, Object> getAccountInfo() {
        return accountInfo;
    }

    public static void signOut(Activity activity) {
        Log.i(TAG, "signOut");
        accountInfo = null;
    }

    public static void userCenter(Activity activity, String serverId, String roleName, String gameVersion, Map<String, Object> extra) {
        Log.i(TAG, "userCenter " + serverId + " " + roleName + " " + gameVersion + " " + extra);
    }

    public static void bugReport(Activity activity, String serverId, String roleName, String gameVersion, Map<String, Object> extra) {
        Log.i(TAG, "bugReport " + serverId + " " + roleName + " " + gameVersion + " " + extra);
    }

    public static void appReview(Activity activity, String serverId, String roleName, String gameVersion, Map<String, Object> extra) {
        Log.i(TAG, "appReview " + serverId + " " + roleName + " " + gameVersion + " " + extra);
    }

    public static void evtTrack(Activity activity, String event) {
        Log.i(TAG, "evtTrack " + event);
    }

    public static void setLanguage(String language) {
        Log.i(TAG, "setLanguage " + language);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void queryWithProducts(Activity activity, List<String> productIds, IProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (Object[] row : PRICES) {
            if (productIds.contains(row[0])) {
                details.add(new ProductDetails((String) row[0], (Double) row[1], (String) row[2]));
            }
        }
        listener.onPnProductDetailsResponse(details);
    }

    /** Answers PnSDKPaymentNotification: with a transaction id only while purchases are approved. */
    public static void payWithProductID(Activity activity, String productId, String serverId, String order, Map<String, Object> extra) {
        Log.i(TAG, "payWithProductID " + productId + " server " + serverId + " order " + order + " " + extra);
        Intent intent = new Intent("PnSDKPaymentNotification").putExtra("productid", productId);
        if (purchasesApproved) {
            intent.putExtra("transactionid", UUID.randomUUID().toString());
        }
        send(activity, intent);
    }

    /** For tests only: whether the store stand-in pays. */
    public static void approvePurchases(boolean approved) {
        purchasesApproved = approved;
    }

    /** No ad inventory here: answers as an ad network without an ad does. */
    public static void showAdWithExtra(Activity activity, Map<String, Object> extra) {
        Log.i(TAG, "showAdWithExtra " + extra);
        send(activity, new Intent("PnSDKAdRewardsNotification").putExtra("status", "cancel"));
    }

    public static void facebookFeedWithImage(Activity activity, Bitmap image, String hashtag, IFeedListener listener) {
        Log.i(TAG, "facebookFeedWithImage " + image);
        listener.onError(image == null ? "no image to share" : "");
    }

    public static void facebookFeedWithMessage(Activity activity, String message, String link, String hashtag, IFeedListener listener) {
        Log.i(TAG, "facebookFeedWithMessage " + message + " " + link);
        listener.onError(TextUtils.isEmpty(link) ? "no link to share" : "");
    }

    public static void instagramFeedWithImage(Activity activity, Bitmap image, String hashtag) {
        Log.i(TAG, "instagramFeedWithImage " + image);
    }

    private static void send(Activity activity, Intent intent) {
        activity.sendBroadcast(intent.setPackage(activity.getPackageName()));
    }
}
