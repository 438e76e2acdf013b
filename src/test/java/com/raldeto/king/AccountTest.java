/*
 * Robolectric tests of the account flow that the page drives through YAPlatform: login, a failed
 * sign-in, logout, account switch, forced-account reporting, support pages and exit. Each test
 * boots the app to the game and makes a YAPlatform call. It then reads the outcome from the log:
 * the JSON passed to the page's loginResult, and the lines the SDK logs under the PnSDK tag.
 * Reflection reaches PoolProxy's login listener, PoolSdkConfig's properties and
 * PoolProxyChannel.loginCheck, which drive cases that have no public trigger. ShadowLog.clear
 * between steps limits later checks to what was logged afterwards.
 */
package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pn.sdk.PnSDK;
import com.raldeto.sdk.XinDongSDK;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolSdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends GameTestCase {
    /**
     * The page's calls are made on this one YAPlatform instance.
     */
    private final YAPlatform page = new YAPlatform();

    private static JSONObject loginResult() throws Exception {
        // Polls until a loginResult call is logged, then parses the JSON argument of the latest
        // one.
        return new JSONObject(waitForPage("loginResult"));
    }

    private static boolean pnLogged(String start) {
        return logged("PnSDK", start);
    }

    @Test
    public void loginGivesThePageTheTokenAreasAndDeviceId() throws Exception {
        boot();
        page.login();
        JSONObject token = loginResult();
        assertTrue(token.getBoolean("suc"));
        assertEquals(PnSDK.getAccountInfo().get("uid"), token.getString("openId"));
        assertEquals("king_tw", token.getString("subKey"));
        // Only the length of the signature is checked: 64 characters.
        assertEquals(64, token.getString("sign").length());
        assertEquals(YAPlatform.getAreaMsg(), token.getJSONObject("params").getString("areaList"));
        assertTrue(token.getJSONObject("params").getBoolean("isShowCustomerCenter"));
        assertEquals(YAPlatform.getDeviceId(), token.getString("extraData"));
    }

    @Test
    public void aFailedSignInGivesThePageAFailedLoginResult() throws Exception {
        boot();
        page.login();
        Field loginListener = PoolProxy.class.getDeclaredField("loginListener");
        loginListener.setAccessible(true);
        ((PoolLoginListener) loginListener.get(PoolProxyChannel.getInstance())).onLoginFailed("sign-in cancelled");
        // Reads the latest logged result without waiting.
        JSONObject token = new JSONObject(pageArgument("loginResult"));
        assertFalse(token.getBoolean("suc"));
        assertEquals("sign-in cancelled", token.getString("extension"));
    }

    @Test
    public void withoutAChannelNameConfiguredASecondLoginIsDelivered() throws Exception {
        boot();
        Field config = PoolSdkConfig.class.getDeclaredField("config");
        config.setAccessible(true);
        Properties channel = (Properties) config.get(null);
        // The config is static, so the name is put back in finally for later tests.
        Object name = channel.remove("sdksimplename");
        try {
            page.login();
            loginResult();
            // Clearing the log first means the next loginResult can only come from the second
            // login.
            ShadowLog.clear();
            page.login();
            assertTrue(loginResult().getBoolean("suc"));
        } finally {
            channel.put("sdksimplename", name);
        }
    }

    @Test
    public void aLoginAskedBeforeInitFinishedIsDeliveredAfterIt() throws Exception {
        MainActivity activity = boot();
        // Starting the SDK again right before login makes the request arrive before init finishes.
        // No signIn may be logged, yet a result must still reach the page.
        XinDongSDK.getInstance().initSDK(activity);
        page.login();
        assertFalse(pnLogged("signIn"));
        assertNotNull(loginResult());
        // Two loads are expected: the boot's and the one the re-init starts.
        awaitGameLoads(2);
    }

    @Test
    public void withoutNetworkLoginReportsCodeZero() {
        MainActivity activity = boot();
        // With no active network, login must stop before the SDK and log result code 0.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.login();
        // Runs the main-thread work that login posted before the log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pnLogged("signIn"));
        assertTrue(logged("KING_GAME", "onResult: 0 "));
    }

    @Test
    public void logoutSignsOutAndTheSdkLogoutThatFollowsIsSwallowed() throws Exception {
        boot();
        page.login();
        loginResult();
        ShadowLog.clear();
        page.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // After logout the account is gone, and the SDK logout that follows must not start a new
        // signIn.
        assertNull(PnSDK.getAccountInfo());
        assertFalse(pnLogged("signIn"));
    }

    @Test
    public void switchLoginLogsOutThroughTheProxyAndLogsInAgain() throws Exception {
        boot();
        page.login();
        loginResult();
        ShadowLog.clear();
        page.switchLogin();
        // Switching signs out through the proxy, then a fresh loginResult and account info must
        // appear.
        assertTrue(pnLogged("signOut"));
        assertNotNull(loginResult());
        assertNotNull(PnSDK.getAccountInfo());
    }

    @Test
    public void aFailedSignInCheckLogsOut() throws Exception {
        boot();
        page.login();
        loginResult();
        ShadowLog.clear();
        Method loginCheck = PoolProxyChannel.class.getDeclaredMethod("loginCheck", String.class, String.class);
        loginCheck.setAccessible(true);
        // Calling loginCheck with an empty first argument counts as a failed check and must lead
        // to signOut.
        loginCheck.invoke(PoolProxyChannel.getInstance(), "", "someone");
        assertTrue(pnLogged("signOut"));
    }

    @Test
    public void aChannelListedForSwitchAccountReportsForcedAccounts() throws Exception {
        boot();
        page.login();
        assertFalse(loginResult().getBoolean("forceAccount"));
        ShadowLog.clear();
        // The channel key is given in mixed case, but it still matches the lowercase king_tw
        // listed under switchAccount in the nested extras JSON.
        XinDongSDK.getInstance().setupWithParams("{\"channelKey\":\"King_TW\",\"extras\":\"{\\\"switchAccount\\\":[\\\"king_tw\\\"]}\"}");
        page.login();
        assertTrue(loginResult().getBoolean("forceAccount"));
    }

    @Test
    public void supportPagesGetTheLastSubmittedRole() {
        boot();
        page.showUserCenter();
        // Before any role is submitted, the user center is logged with a placeholder role line.
        assertTrue(pnLogged("userCenter none 未登入 1.0.0 null"));
        // Submits a role (submitType 3) with server 7, name Hero, level 5 and id r1, which the
        // three support calls must then carry.
        page.submitExtraData("{\"submitType\":3,\"playerId\":\"r1\",\"playerName\":\"Hero\",\"playerLevel\":\"5\",\"serverId\":7,\"serverName\":\"S7\"}");
        page.showUserCenter();
        page.showCustomerCenter();
        page.showGoogleComment();
        for (String call : new String[]{"userCenter", "bugReport", "appReview"}) {
            // The prefix fixes server id, role name and version, and contains checks the map's
            // entries, so their order inside the braces does not matter.
            assertTrue(call, ShadowLog.getLogsForTag("PnSDK").stream().anyMatch(item -> item.msg.startsWith(call + " 7 Hero 1.0.0 {")
                    && item.msg.contains("roleid=r1") && item.msg.contains("level=5")));
        }
    }

    @Test
    public void exitAsksToConfirmThenFinishesAndEndsTheProcess() {
        MainActivity activity = boot();
        YAPlatform.exitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit the game?", shadowOf(dialog).getMessage());
        assertProcessExits(() -> {
            // Confirming and idling the looper must call System.exit(0), which assertProcessExits
            // catches.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(activity.isFinishing());
    }
}
