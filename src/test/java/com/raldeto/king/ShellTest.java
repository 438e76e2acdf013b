/*
 * Robolectric tests for the shell around the game page: the data and function calls YAPlatform
 * answers, ads and shares through PoolProxyChannel and PnSDK, language and area switching, the
 * loading view, the back key and the activity lifecycle. Most answers reach the page
 * asynchronously and are read with waitForPage after the main looper idles; others are checked
 * through log lines. PnSDK answers every ad with a cancel and reports shares through
 * IFeedListener, where an empty error means the share went out; this decides the codes asserted
 * here.
 */
package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.sybevio.app.sdk.PoolProxyChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest extends GameTestCase {
    // a 1x1 PNG
    private static final String IMAGE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    private final YAPlatform page = new YAPlatform();

    /**
     * Calls one proxy function the way the page does, with args as a JSON string inside the
     * request; the log is cleared first so only this call's output remains, and idling runs what
     * the call posted to the main looper.
     */
    private static JSONObject callFuncResult(String funcName, String args) throws Exception {
        ShadowLog.clear();
        new YAPlatform().callFunc(new JSONObject().put("funcName", funcName).put("args", args).toString());
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(waitForPage("onCallFuncResult"));
    }

    @Test
    public void initDataGivesThePageTheChannelData() throws Exception {
        boot();
        page.initData();
        JSONObject data = new JSONObject(waitForPage("initData"));
        // Port 18007 matches GameServer.PORT, which serves the cdn path on loopback.
        assertEquals(1, data.getInt("version"));
        assertEquals("http://127.0.0.1:18007/cdn", data.getString("cdn_url"));
    }

    @Test
    public void hasFunctionAsksTheProxyAndAnswersZeroForAnUnknownName() {
        boot();
        // The first name is passed as a quoted JSON string and answers 1; hasSwitchAccount and an
        // unknown name both answer 0.
        assertEquals(1, page.hasFunction("\"hasAdVideoShow\""));
        assertEquals(0, page.hasFunction("hasSwitchAccount"));
        assertEquals(0, page.hasFunction("hasNoSuchThing"));
    }

    @Test
    public void callFuncWithoutANameReachesTheProxyWithTheEmptyName() {
        boot();
        // No funcName is given; the log must contain the "callFunc: no function " line but not one
        // followed by args.
        page.callFunc("{\"args\":\"{}\"}");
        assertTrue(logged("PoolSdk", "callFunc: no function "));
        assertFalse(logged("PoolSdk", "callFunc: no function args"));
    }

    @Test
    public void anAdWithoutInventoryIsCancelledAndARewardIsPassedOn() throws Exception {
        MainActivity activity = boot();
        // PnSDK.showAdWithExtra always broadcasts status cancel, which reaches the page as -1401.
        assertEquals(-1401, callFuncResult("adShow", "{\"type\":\"1\"}").getInt("code"));

        ShadowLog.clear();
        // A reward broadcast limited to this package; the proxy passes it on as code 1401 with the
        // amount as msg, so 5 becomes "5".
        activity.sendBroadcast(new Intent("PnSDKAdRewardsNotification").putExtra("status", "reward")
                .putExtra("label", "gems").putExtra("amount", 5).setPackage(activity.getPackageName()));
        JSONObject reward = new JSONObject(waitForPage("onCallFuncResult"));
        assertEquals(1401, reward.getInt("code"));
        assertEquals("5", reward.getString("msg"));
    }

    @Test
    public void sharesReportSuccessOrFailure() throws Exception {
        boot();
        // With image data, facebookFeedWithImage reports an empty error, giving 1104 with the
        // share type as msg; without the data the image is null, the error is non-empty and the
        // code is 1204.
        JSONObject capture = callFuncResult("showShareView", "{\"share_type\":\"facebook_capture\",\"share_image_data\":\"" + IMAGE + "\"}");
        assertEquals(1104, capture.getInt("code"));
        assertEquals("facebook_capture", capture.getString("msg"));
        assertEquals(1204, callFuncResult("showShareView", "{\"share_type\":\"facebook_capture\"}").getInt("code"));
        // Instagram also yields 1104 even though instagramFeedWithImage calls no listener; the
        // link share hands a message and the loopback share page to facebookFeedWithMessage, whose
        // empty error means success.
        assertEquals(1104, callFuncResult("showShareView", "{\"share_type\":\"instagram_capture\",\"share_image_data\":\"" + IMAGE + "\"}").getInt("code"));
        assertEquals(1104, callFuncResult("showShareView", "{\"share_type\":\"facebook_link\"}").getInt("code"));
        assertTrue(logged("PnSDK", "facebookFeedWithMessage Come and play King! http://127.0.0.1:18007/share.html"));
    }

    @Test
    public void changeLanguageMapsToTwCnOrEn() throws Exception {
        boot();
        // Hong Kong and Taiwan locales map to tw, mainland Chinese to cn, and any other locale,
        // here Korean, to en.
        String[][] cases = {{"zh_HK", "tw"}, {"zh_TW", "tw"}, {"zh_CN", "cn"}, {"ko_KR", "en"}};
        for (String[] c : cases) {
            ShadowLog.clear();
            YAPlatform.changeSDKLang(c[0]);
            // The locale is the failure message, so a broken mapping names its case.
            assertTrue(c[0], logged("PnSDK", "setLanguage " + c[1]));
        }
    }

    @Test
    public void hasShareViewAnswersThePage() {
        boot();
        page.hasShareView();
        // The page receives all three share types as a JSON array, in this order.
        assertEquals("[\"facebook_capture\",\"facebook_link\",\"instagram_capture\"]",
                waitForPage("checkShareViewResult"));
    }

    @Test
    public void anUnknownAreaKeyChangesNothing() {
        boot();
        ShadowLog.clear();
        // An unknown area key must neither report code 1004 nor log a channel URL, even after the
        // main looper idles.
        YAPlatform.setMatchArea("\"nowhere\"");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("KING_GAME", "onCallFuncResult: code: 1004"));
        assertFalse(logged("KING_GAME", "channelUrl:"));
    }

    @Test
    public void removeLoadingViewThenReloadGame() {
        MainActivity activity = boot();
        // Removing the loading view sets it to GONE; reloading makes it VISIBLE again, and the
        // game URL loads later, hence the polling.
        YAPlatform.removeLoadingView();
        assertEquals(View.GONE, AppHost.view(activity, "ya_rlLoadingParent").getVisibility());
        ShadowLog.clear();
        YAPlatform.reloadGame();
        assertEquals(View.VISIBLE, AppHost.view(activity, "ya_rlLoadingParent").getVisibility());
        assertTrue(AppHost.runUntil(() -> logged("KING_GAME", "webView gameUrl: file://")));
    }

    @Test
    public void theDeviceIdStaysForTheInstall() {
        boot();
        // A second boot must return the same id, so the id is kept for the install rather than
        // made per launch.
        String deviceId = YAPlatform.getDeviceId();
        boot();
        assertEquals(deviceId, YAPlatform.getDeviceId());
    }

    @Test
    public void theBackKeyAsksThePageToExit() {
        MainActivity activity = boot();
        // Only the key-down event is sent; the page's exitGame call must carry an empty argument.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", pageArgument("exitGame"));
    }

    @Test
    public void lifecycleReachesTheProxy() {
        // The activity is built with its own controller instead of boot so the test can drive
        // pause, stop and destroy; setup runs create through resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(AppHost.runUntil(() -> AppHost.gameLoaded(activity)));
        // After the game loads, the decor view must have the hide-navigation flag set.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // The result is forwarded to PnSDK, which logs the request and result codes.
        activity.onActivityResult(7, 1, null);
        assertTrue(logged("PnSDK", "onActivityResult 7 1"));
        // The proxy's receiver is registered while the activity lives and must be gone after
        // destroy.
        assertTrue(hasProxyReceiver());
        controller.pause().stop().destroy();
        assertFalse(hasProxyReceiver());
    }

    /**
     * Scans the receivers registered on the application for an instance of the proxy's receiver
     * type.
     */
    private static boolean hasProxyReceiver() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof PoolProxyChannel.MyBroadcastReceiver);
    }
}
