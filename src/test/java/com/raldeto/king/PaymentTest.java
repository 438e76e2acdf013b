/*
 * Robolectric tests for payment, product queries, role submission and event tracking, driven
 * through YAPlatform as the web page calls it and checked by the tags and messages written to the
 * Android log. Store work goes to PnSDK, whose payWithProductID logs the product, server and order
 * and broadcasts a payment notification back to the app. Results therefore arrive asynchronously
 * and are awaited with AppHost.runUntil or by idling the main looper. PnSDK keeps static state
 * (the signed-in account and the approval flag), so a test that changes that state resets it
 * before it ends.
 */
package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pn.sdk.PnSDK;
import com.raldeto.sdk.XinDongSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends GameTestCase {
    /**
     * A complete order as the page sends it: amount, level and ids are strings, and serverId 7 and
     * productId king.gem.60 are what the store log lines below are matched against.
     */
    private static final String ORDER = "{\"openId\":\"o1\",\"playerId\":\"r1\",\"playerName\":\"Hero\",\"playerLevel\":\"5\","
            + "\"serverId\":\"7\",\"serverName\":\"S7\",\"productId\":\"king.gem.60\",\"productName\":\"60 gems\","
            + "\"productDesc\":\"gems\",\"amount\":\"0.99\",\"timestamp\":\"1\",\"ext\":\"x\",\"exchange\":\"60\"}";

    /**
     * Instance used for the page-facing instance calls; the static helpers create their own
     * YAPlatform.
     */
    private final YAPlatform page = new YAPlatform();

    /**
     * The guest- prefix expected later in the order's query_id comes from PnSDK.signIn, which
     * makes a uid guest-<random UUID> once and keeps it in shared preferences.
     */
    private static MainActivity bootAndLogin() {
        MainActivity activity = boot();
        new YAPlatform().login();
        waitForPage("loginResult");
        return activity;
    }

    /**
     * The name fills both playerId and playerName, the level stays a string and serverId 7 is a
     * number, so role(2, "Two", "1") yields the "userCenter 7 Two " line expected below.
     */
    private static String role(int type, String name, String level) {
        return "{\"submitType\":" + type + ",\"playerId\":\"" + name + "\",\"playerName\":\"" + name
                + "\",\"playerLevel\":\"" + level + "\",\"serverId\":7,\"serverName\":\"S7\"}";
    }

    /**
     * Sends the store's own purchase request, limited to this app's package, then idles the main
     * looper so the app's receiver has run before the caller asserts.
     */
    private static void storeRequests(MainActivity activity, String productId) {
        activity.sendBroadcast(new Intent("PnSDKRequestPaymentNotification").putExtra("productid", productId)
                .setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payOrdersAndReachesTheStoreWhichAnswersUnpaidUnlessApproved() {
        bootAndLogin();
        page.pay(ORDER);
        // The result comes back through a broadcast, so this polls; while purchases are
        // unapproved, PnSDK adds no transactionid and the game reports 11.
        assertTrue(AppHost.runUntil(() -> logged("KING_GAME", "onPayResult...11 ")));
        assertTrue(logged("PnSDK", "payWithProductID king.gem.60 server 7 order {\"query_id\":\"guest-"));

        // purchasesApproved is static and would carry into later tests, hence the reset in finally
        // even when the assertion fails; once approved, the notification carries a random
        // transactionid and the result is 10.
        PnSDK.approvePurchases(true);
        try {
            page.pay(ORDER);
            assertTrue(AppHost.runUntil(() -> logged("KING_GAME", "onPayResult...10 ")));
        } finally {
            PnSDK.approvePurchases(false);
        }
    }

    @Test
    public void payBeforeInitGivesTwoAndWithoutNetworkZero() {
        MainActivity activity = bootAndLogin();
        // Calling initSDK again after login makes the next pay answer 2, logged synchronously, so
        // no polling is needed.
        XinDongSDK.getInstance().initSDK(activity);
        page.pay(ORDER);
        assertTrue(logged("KING_GAME", "onResult: 2 "));
        shadowOf(Looper.getMainLooper()).idle();

        // With no active network the next pay answers 0; the assertFalse below covers both pays,
        // since neither may reach the store.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.pay(ORDER);
        assertTrue(logged("KING_GAME", "onResult: 0 "));
        assertFalse(logged("PnSDK", "payWithProductID"));
        awaitGameLoads(2);
    }

    @Test
    public void queryProductsAnswersTheKnownIdsBySku() throws Exception {
        boot();
        // The argument is a bare comma-separated list of quoted ids; king.unknown is not in
        // PnSDK's price list, so only one entry comes back.
        page.queryProducts("\"king.gem.60\",\"king.unknown\"");
        JSONObject products = new JSONObject(waitForPage("queryProductsResult"));
        assertEquals(1, products.length());
        JSONObject gems = products.getJSONObject("king.gem.60");
        // ProductDetails gives round(0.99 * 1000000) = 990000 micros and formats the display price
        // as currency, a space, then two decimals.
        assertEquals(990000, gems.getLong("priceAmountMicros"));
        assertEquals("USD", gems.getString("priceCurrencyCode"));
        assertEquals("USD 0.99", gems.getString("displayPrice"));
    }

    @Test
    public void roleDataTypesMapToCallTypesAndOthersSubmitNothing() {
        bootAndLogin();
        // Submit type 2 makes the role the one userCenter is called with and type 1 does not; for
        // type 4, level 9 logs no appReview while level 10 does, with game version 1.0.0.
        page.submitExtraData(role(2, "Two", "1"));
        page.showUserCenter();
        assertTrue(logged("PnSDK", "userCenter 7 Two "));

        page.submitExtraData(role(1, "One", "1"));
        page.showUserCenter();
        assertFalse(logged("PnSDK", "userCenter 7 One "));

        page.submitExtraData(role(4, "Nine", "9"));
        page.submitExtraData(role(4, "Ten", "10"));
        assertFalse(logged("PnSDK", "appReview 7 Nine "));
        assertTrue(logged("PnSDK", "appReview 7 Ten 1.0.0 {"));
    }

    @Test
    public void aStoreStartedPurchasePaysForTheRoleEnteredLast() {
        MainActivity activity = bootAndLogin();
        // The last role submitted (type 3) is the one the store-started purchase pays for: the
        // order has an empty query_id and player_id r3.
        page.submitExtraData(role(3, "r3", "3"));
        storeRequests(activity, "king.gem.330");
        assertTrue(logged("PnSDK", "payWithProductID king.gem.330 server 7 order {\"query_id\":\"\",\"player_id\":\"r3\"}"));
    }

    @Test
    public void aRawStorePurchaseAsksToConfirmTheRoleFirst() {
        MainActivity activity = bootAndLogin();
        page.submitExtraData(role(3, "r3", "3"));
        // For this .raw product id nothing reaches the store until the dialog's positive button is
        // pressed; idling after the click runs the follow-up work it posted.
        storeRequests(activity, "king.gem.60.raw");
        assertFalse(logged("PnSDK", "payWithProductID"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is matched exactly, so changing the dialog text in the app breaks this
        // check.
        assertEquals("商店直充的订单，请确认当前角色是否正确", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("PnSDK", "payWithProductID king.gem.60.raw server 7 "));
    }

    @Test
    public void trackEventMapsOnlineMinutesAndTheStaminaPurchase() {
        boot();
        // trackEvent is static and logs synchronously: 60 online minutes map to stdhour1, 120 to
        // stdlevel, and the lack-of-diamonds pay prompt to stdstaminapurchase.
        YAPlatform.trackEvent("{\"eventType\":\"af_day_online_minute\",\"dayOnlineMinute\":\"60\"}");
        YAPlatform.trackEvent("{\"eventType\":\"af_day_online_minute\",\"dayOnlineMinute\":\"120\"}");
        YAPlatform.trackEvent("{\"eventType\":\"af_lack_diamond_show_pay\"}");
        assertTrue(logged("PnSDK", "evtTrack stdhour1"));
        assertTrue(logged("PnSDK", "evtTrack stdlevel"));
        assertTrue(logged("PnSDK", "evtTrack stdstaminapurchase"));
    }

    @Test
    public void checkpointEventsAreTrackedOncePerInstall() {
        boot();
        // Each checkpoint event is sent twice, yet the counts below require stdhour3 and
        // stdexhausted to be logged exactly once, so the second send of each must be dropped.
        for (int i = 0; i < 2; i++) {
            YAPlatform.trackEvent("{\"eventType\":\"af_special_level\",\"checkpointId\":\"3\",\"checkpointName\":\"10\"}");
            YAPlatform.trackEvent("{\"eventType\":\"af_special_level\",\"checkpointId\":\"6\",\"checkpointName\":\"1\"}");
        }
        assertEquals(1, ShadowLog.getLogsForTag("PnSDK").stream().filter(item -> item.msg.equals("evtTrack stdhour3")).count());
        assertEquals(1, ShadowLog.getLogsForTag("PnSDK").stream().filter(item -> item.msg.equals("evtTrack stdexhausted")).count());
    }
}
