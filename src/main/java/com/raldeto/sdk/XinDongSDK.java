/*
 * Connects the game-side U8SDK facade to the PoolSdkHelper channel SDK and reports each outcome
 * back through U8SDK callbacks. Init finishes only when both halves are done: the game-side half
 * is initSDK and the pool-side half is init callback code 11. onStartGame checks both flags on the
 * main thread and runs any login that was requested early. A login success either goes straight to
 * onLoginCall, which builds a UToken, or is held by a polling Timer until the game calls login
 * again or a timeout passes. allowLoginCallback, allowLogoutCallback and allowJingQiDelay are
 * shared by login, logout and the timer to hold or swallow callbacks during account switches. Pay,
 * role data, event tracking and area-list calls copy U8SDK parameter objects onto pool SDK
 * objects.
 */
package com.raldeto.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.sybevio.app.sdk.framework.PoolExitListener;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolLogoutListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolRoleListener;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.raldeto.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class XinDongSDK {

	/**
	 * Polling period and maximum hold time, in milliseconds, for the timer started by
	 * delayCallback.
	 */
	private static int CHECK_INTERVAL = 500;
	private static int CHECK_TIMEOUT = 20 * 1000;
	
	/**
	 * Channel identifiers compared exactly against the "sdksimplename" config value by isChannel
	 * and isSpecialSdk.
	 */
	private static String CN_DUOQU = "duoqu";
	private static String CN_JINGQI = "jingqi";
	private static String CN_SOUGOU = "sougou";
	private static String CN_PPTV = "pptv";
	private static String CN_BAIDU = "baidu";
	private static String CN_KUQU = "kuqu";
	private static String CN_TANWAN = "tanwan";
	private static String CN_YISOU = "yisou";

	/**
	 * Order matters: isInited and login compare ordinals, so every value from StateInited onward
	 * counts as initialized, and any new value must keep that ordering.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	private SDKState state = SDKState.StateDefault;

	private static XinDongSDK instance = null;

	private FragmentActivity context;

	/**
	 * Set when login is called before init completes, and consumed once by onStartGame.
	 */
	private boolean loginAfterInit = false;
	/**
	 * False while a login success is held by delayCallback. It is volatile because the Timer
	 * thread reads it while login sets it back to true.
	 */
	private volatile boolean allowLoginCallback = true;
	/**
	 * Cleared by logout and by a special-channel relogin, so that the next pool logout callback is
	 * swallowed once instead of reaching U8SDK.onLogout. The listener then sets it back to true.
	 */
	private boolean allowLogoutCallback = true;
	/**
	 * Cleared by logout, so the next CN_JINGQI login after an explicit logout is delivered at
	 * once. It is set back to true after every delivered login and every login failure.
	 */
	private boolean allowJingQiDelay = true;
	/**
	 * Pool-side half of the init handshake, set by callback code 11.
	 */
	private boolean bSdkInited = false;
	/**
	 * Game-side half of the init handshake. onStartGame clears it once init has been reported.
	 */
	private boolean bGameStartInit = false;
	/**
	 * Set by setupWithParams when channelKey matches a switchAccount entry. loginSucc passes it on
	 * as the force-account flag of the UToken.
	 */
	private boolean bSwitchAccount = false;

	private XinDongSDK() {}

	/**
	 * Creates the single instance lazily on the first call, and every later call returns that same
	 * object, so all the flags below are shared across the process.
	 */
	public static XinDongSDK getInstance()
	{
		if (instance == null) {
			instance = new XinDongSDK();
		}
		return instance;
	}

	// parse the parameters
	// do nothing now
	private void parseSDKParams(SDKParams sdkParams) {
	}

	/**
	 * Takes the current activity from U8SDK, starts pool init, then registers an activity callback
	 * that passes each lifecycle event to PoolSdkHelper before the adapter's own handling runs.
	 */
	public void initListener()
	{
		context = U8SDK.getInstance().getContext();
		initPool();
		PoolSdkLog.logInfo("______init sdk listener:"+context);

		// forward activity events to the pool sdk before calling the super method
		U8SDK.getInstance().setActivityCallback(
            new ActivityCallbackAdapter() {
                @Override
                public void onStart() {
                    PoolSdkLog.logInfo("______onStart");
                    PoolSdkHelper.onStart();
                    super.onStart();
                }

                @Override
                public void onStop() {
                    PoolSdkLog.logInfo("______onStop");
                    PoolSdkHelper.onStop();
                    super.onStop();
                }

                @Override
                public void onDestroy() {
                    PoolSdkLog.logInfo("______onDestroy");
                    PoolSdkHelper.onDestroy();
                    super.onDestroy();
                }

                @Override
                public void onResume() {
                    PoolSdkLog.logInfo("______onResume");
                    PoolSdkHelper.onResume();
                    super.onResume();
                }

                @Override
                public void onPause() {
                    PoolSdkLog.logInfo("______onPause");
                    PoolSdkHelper.onPause();
                    super.onPause();
                }

                @Override
                public void onRestart() {
                    PoolSdkLog.logInfo("______onRestart");
                    PoolSdkHelper.onRestart();
                    super.onRestart();
                }

                @Override
                public void onNewIntent(Intent intent) {
                    PoolSdkHelper.onNewIntent(intent);
                    super.onNewIntent(intent);
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode,
                                             Intent data) {
                    PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
                    super.onActivityResult(requestCode, resultCode, data);
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    PoolSdkHelper.onConfigurationChanged(newConfig);
                    super.onConfigurationChanged(newConfig);
                }

                @Override
                public void onSaveInstanceState(Bundle outState) {
                    PoolSdkHelper.onSaveInstanceState(outState);
                    super.onSaveInstanceState(outState);
                }

                @Override
                public void onRestoreInstanceState(Bundle savedInstanceState) {
                    PoolSdkHelper.onRestoreInstanceState(savedInstanceState);
                    super.onRestoreInstanceState(savedInstanceState);
                }

                @Override
                public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                    PoolSdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    super.onRequestPermissionResult(requestCode, permissions, grantResults);
                }

                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    PoolSdkHelper.onWindowFocusChanged(hasFocus);
                    super.onWindowFocusChanged(hasFocus);
                }

                @Override
                public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
                    PoolSdkHelper.onWindowAttributesChanged(params);
                    super.onWindowAttributesChanged(params);
                }

                @Override
                public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
                    // Only the back key's ACTION_DOWN is caught. It starts the pool exit flow and
                    // returns false without calling super, while key-up and all other keys go
                    // through normally.
                    if(pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && pKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        exitSDK();
                        return false;
                    }
                    return super.dispatchKeyEvent(pKeyEvent);
                }
            }
		);

	}

	// pool sdk init handler
	private void initPool() {
		PoolSdkLog.logInfo("__start init pool:"+context);
		PoolSdkHelper.init(context, new PoolSDKCallBackListener() {
			@Override
			public void poolSdkCallBack(int callBackCode, String msg) {
				PoolSdkLog.logInfo("KING_GAME poolSdkCallBack: code:" + callBackCode
                    + " msg:" + msg);
				// Only code 11 changes any state. Every other code, including -11 and unknown
				// codes, reaches U8SDK.onCallFuncResult unchanged, so the listed cases act the
				// same as default apart from logging.
				switch (callBackCode) {
				case 11:
					// sdk init success, update flag status
				{
					PoolSdkLog.logInfo("pool sdk init success");
					// Marks the pool half as done. If the pool answers before initSDK has run,
					// onStartGame does nothing now, and the init report waits until initSDK calls
					// onStartGame.
					state = SDKState.StateInited;
					bSdkInited = true;
					onStartGame();
				}
					break;
				case -11:
					// sdk init faild
					PoolSdkLog.logInfo("KING_GAME pool sdk init faild");
					U8SDK.getInstance().onCallFuncResult(callBackCode, msg);
					break;

				case -1004:
					U8SDK.getInstance().onCallFuncResult(callBackCode, msg);									
					break;

				case 1000:
					U8SDK.getInstance().onCallFuncResult(callBackCode, msg);					
					break;
				case 1004:
					U8SDK.getInstance().onCallFuncResult(callBackCode, msg);										
					break;

				case 1104:
					U8SDK.getInstance().onCallFuncResult(callBackCode, msg);					
					break;

				case 1106:
					U8SDK.getInstance().onCallFuncResult(callBackCode, msg);					
				    break;
				case 1120:
					U8SDK.getInstance().onCallFuncResult(callBackCode, msg);					
					break;
				case 1301:
					U8SDK.getInstance().onCallFuncResult(callBackCode, msg);					
					break;
				default:
					PoolSdkLog.logInfo("KING_GAME case default:");
					U8SDK.getInstance().onCallFuncResult(callBackCode, msg);										
					break;
				}
			}
		});
	}

	/**
	 * Full entry point: refreshes the context, registers the listeners, starts pool init, then
	 * runs the game-side init.
	 */
	public void initSDK(SDKParams param)
	{
		context = U8SDK.getInstance().getContext();
		parseSDKParams(param);
		initListener();

		initSDK(context);

	}

	public void initSDK(FragmentActivity context)
	{
		// A second call made while init is in progress returns at once, so the logout listener is
		// registered and bGameStartInit is set only once per init attempt.
		if (state == SDKState.StateIniting) {
			return;
		}

		state = SDKState.StateIniting;

		PoolSdkHelper.setLogoutCallback(new PoolLogoutListener() {
			@Override
			public void onLogoutSuccess() {
				PoolSdkLog.logInfo("PoolSdk logout callback");
				// The first pool logout after logout() or a forced relogin is swallowed here and
				// re-arms the flag. Only later logouts reach U8SDK.
				if (allowLogoutCallback) {
					PoolSdkLog.logInfo("PoolSdk call onlogout");
					U8SDK.getInstance().onLogout();					
				} else {
					allowLogoutCallback = true;
				}
			}
		});

		bGameStartInit = true;
		// If the pool has already reported success, init completes here. Otherwise the pool
		// callback completes it later.
		onStartGame();
	}

	/**
	 * Compares the configured "sdksimplename" to name with case-sensitive equality. A missing or
	 * empty config value gives false.
	 */
	private boolean isChannel(String name) {
		String sdkName = PoolSdkConfig.getConfigByKey("sdksimplename");
		if (sdkName == null || sdkName.isEmpty()) {
			return false;
		}

		if (sdkName.equals(name)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Expects JSON with a string "channelKey" and an "extras" field whose value is itself a JSON
	 * string holding a "switchAccount" array. For example, channelKey "abc" with switchAccount
	 * ["ABC"] sets bSwitchAccount, because the match ignores case. Any parse error is only logged.
	 * mChannelKey is assigned before the array is read, so the new key sticks even when extras
	 * lacks the array.
	 */
	public void setupWithParams(String paramStr) {
		try {
			JSONObject json = new JSONObject(paramStr);
			JSONObject jsonExtras = new JSONObject(json.getString("extras"));
			String channel = json.getString("channelKey");
			mChannelKey = channel;
			
			JSONArray switchAccount = jsonExtras.getJSONArray("switchAccount");
			
			for(int i=0;i<switchAccount.length();++i){
				String accountChannel = switchAccount.getString(i);
				if(accountChannel.equalsIgnoreCase(channel)){
					bSwitchAccount = true;
					break;
				}
			}
			PoolSdkLog.logInfo("switchA:"+bSwitchAccount);
			
		} catch (Exception e) {
			PoolSdkLog.logInfo("setup with param error:"+e.toString());
		}
	}

	/**
	 * Called by both halves of init. The work is posted to the main thread and happens only when
	 * both flags are set. Clearing bGameStartInit means result code 1 is sent once per initSDK
	 * call, even if the pool callback fires again.
	 */
	private void onStartGame() {
		PoolSdkLog.logInfo("__try start game "+bGameStartInit+" "+bSdkInited);
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (bGameStartInit && bSdkInited) {
					bGameStartInit = false;
					state = SDKState.StateInited;

					U8SDK.getInstance().onResult(1, "__init finish");

					if (loginAfterInit) {
						loginAfterInit = false;
						// Replays a login that was asked for before init finished. state is
						// StateInited at this point, so login passes its init check.
						login(context);
					}
				}
			}
		});
	}

    /**
     * Filled by the instance initializer below and read only by isSpecialSdk.
     */
    private List<String> specialSdks = new ArrayList<String>();
	private String mChannelKey = "";

    /**
     * Set in onLoginCall, so it stays empty until the first login is delivered. The
     * special-channel and CN_JINGQI paths in login therefore only apply from the second login on.
     */
    private String currSdkName = "";

    /**
     * True only when currSdkName is non-empty and exactly equals an entry of specialSdks.
     */
    private boolean isSpecialSdk() {
        if (currSdkName == null || currSdkName.isEmpty()) {
            return false;
        }

        boolean ret = false;
        for (String key : specialSdks) {
            if (currSdkName.equals(key)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
	/**
	 * Non-null while a held login is pending. login starts no new pool login while it is set.
	 */
	private volatile Timer checkTimer;
	
	
	{
		// Instance initializer: it runs as part of construction, so the list is filled before
		// getInstance returns.
		specialSdks.add(CN_BAIDU);
		specialSdks.add(CN_PPTV);
		specialSdks.add(CN_SOUGOU);
		specialSdks.add(CN_DUOQU);
		specialSdks.add(CN_KUQU);
	}

	private void loginSucc(final PoolLoginInfo info)
	{
		if (bSwitchAccount) {
			onLoginCall(info, true);
		} else {
			onLoginCall(info, false);
		}
	}
	
	/**
	 * Sets state to logined, sends result code 4 with the openID, builds a UToken, adds the
	 * channel capability flags, hands it to onAuthResult, then re-arms the logout and CN_JINGQI
	 * flags for the next cycle.
	 */
	private void onLoginCall(PoolLoginInfo info, boolean isForceAccount) {
		currSdkName = PoolSdkConfig.getConfigByKey("sdksimplename");

		state = SDKState.StateLogined;
		
		String userType = info.getUserType();

		String openID = info.getOpenID();

		String timestamp = info.getTimestamp();

		String serverSign = info.getServerSign();

		String subKey = PoolSdkHelper.getGameChannelId();


        // The openID goes out as "token=..." with code 4 before the UToken is sent through
        // onAuthResult.
        U8SDK.getInstance().onResult(4, "token=" + openID);

		System.out.println("登录成功  userType = "+userType
			+"; timestamp = "+timestamp
				+"; openId = "+ openID
				+"; subKey = "+ subKey
        );

		UToken uToken = null;

		// Whether the pool supports logout decides the last UToken flag.
		boolean isShowSwitchAccount = PoolSdkHelper.hasLogout();
			
		// The two branches differ only in the second boolean and the force-account flag. For
		// CN_TANWAN both are false, whatever bSwitchAccount says.
		if(isChannel(CN_TANWAN)){
			// 探玩不做switch && current
			uToken = new UToken(true, false, false, userType,
								openID, timestamp, serverSign, subKey, "", false, isShowSwitchAccount);
		}else{
			uToken = new UToken(true, true, false, userType,
								openID, timestamp, serverSign, subKey, "", isForceAccount, isShowSwitchAccount);
		}


		// Capability flags are queried from the pool and attached to the token by name, so the
		// game can tell which optional features this channel provides.
		boolean isShowUserCenter = PoolSdkHelper.hasChannelCenter();
		boolean isShowCustomerCenter = PoolSdkHelper.hasFunction("hasAssistantCenter");
		boolean hasGoogleComment = PoolSdkHelper.hasFunction("hasGoogleComment");
		boolean hasFacebookCaptureShare = PoolSdkHelper.hasFunction("hasFacebookCaptureShare");
		boolean hasTwitterShare = PoolSdkHelper.hasFunction("hasTwitterShare");
		boolean hasTwitterCaptureShare = PoolSdkHelper.hasFunction("hasTwitterCaptureShare");
		boolean hasLineCaptureShare = PoolSdkHelper.hasFunction("hasLineCaptureShare");
		boolean hasInstagramCaptureShare = PoolSdkHelper.hasFunction("hasInstagramCaptureShare");

		uToken.setParam("isShowUserCenter", isShowUserCenter); //平台自带中心显示
		uToken.setParam("isShowCustomerCenter", isShowCustomerCenter);  //是否显示助手
		uToken.setParam("hasGoogleComment", hasGoogleComment);	//是否显示谷歌评论
		uToken.setParam("hasFacebookCaptureShare", hasFacebookCaptureShare);	//是否显示Facebook分享
		uToken.setParam("hasTwitterShare", hasTwitterShare);
		uToken.setParam("hasTwitterCaptureShare", hasTwitterCaptureShare);
		uToken.setParam("hasLineCaptureShare", hasLineCaptureShare);
		uToken.setParam("hasInstagramCaptureShare", hasInstagramCaptureShare);
		uToken.setParam("hasAreaList", PoolSdkHelper.hasAreaList());   //是否显示选服

		U8SDK.getInstance().onAuthResult(uToken);
		
		allowLogoutCallback = true;
		allowJingQiDelay = true;
	}
	
	/**
	 * Holds a successful login until allowLoginCallback becomes true again or the timeout passes.
	 * The caller takes startTime at the moment of login success, so the limit counts from then and
	 * not from the first tick.
	 */
	private void delayCallback(final long startTime, final PoolLoginInfo info) {
		PoolSdkLog.logInfo("PoolSdk delay callback");
		
		if (checkTimer == null) {
			checkTimer = new Timer();
		}
		
		// Polls every CHECK_INTERVAL (500 ms). The held login is released once allowLoginCallback
		// is true again or CHECK_TIMEOUT (20 000 ms) has passed, so that is at most about 40
		// ticks. loginSucc then runs on the main thread.
		checkTimer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				long curTime = System.currentTimeMillis();
				long diff = curTime - startTime;
				
				PoolSdkLog.logInfo("PoolSdk check timer: " + String.valueOf(diff));

				// Either condition releases the login. On timeout the held login is delivered even
				// if the game never calls login again.
				if (allowLoginCallback || diff >= CHECK_TIMEOUT) {
					
					U8SDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							loginSucc(info);
						}
					});
					// Cancelling from inside the task stops further ticks, and clearing the field
					// lets a later login start a fresh pool login.
					checkTimer.cancel();
					checkTimer.purge();
					checkTimer = null;
					
				}
				
			}
		}, CHECK_INTERVAL, CHECK_INTERVAL);
	}
	
	/**
	 * Login goes through these gates in order: init, network, held-login release, then the pool
	 * login. Each success is sent on a channel-specific path.
	 */
	public void login(FragmentActivity context)
	{
		// Before init, the request is remembered and init is started. If init is already in
		// progress, initSDK returns at once, but the flag stays set for onStartGame.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			loginAfterInit = true;
			initSDK(context);
			return;
		}

		// A missing network is reported as result code 0 before any pool call is made.
		if (SDKTools.isNetworkAvailable(context) == false) {
			U8SDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		
		PoolSdkLog.logInfo("PoolSdk call login");
		
		// If a login is being held, this call only releases it. The timer delivers the held info
		// on its next tick and no new pool login starts. If the login is released but the timer
		// has not fired yet, the call does nothing.
		if (!allowLoginCallback) {
			
			allowLoginCallback = true;
			
		} else if (checkTimer == null) {
			try {
				state = SDKState.StateLogin;
				
				PoolSdkHelper.login("PoolSdk PoolLoginListener", new PoolLoginListener() {
					
					@Override
					public void onLoginSuccess(PoolLoginInfo info) {
						
						// Special channels swallow the next logout callback, hold this login, and
						// ask the game to log in again through onForceRelogin. The game's next
						// login() call releases the held login.
						if(isSpecialSdk()){
							PoolSdkLog.logInfo("PoolSdk call relogin");
							allowLogoutCallback = false;
							allowLoginCallback = false;
							
							long startTime = System.currentTimeMillis();
							U8SDK.getInstance().onForceRelogin();
							delayCallback(startTime, info);
						} else if (!"".equals(currSdkName) && isChannel(CN_JINGQI)) {
							// CN_JINGQI holds the login until it is released or times out, unless
							// logout has cleared allowJingQiDelay, in which case it is delivered
							// at once.
							if (allowJingQiDelay) {
								allowLoginCallback = false;
								long startTime = System.currentTimeMillis();
								delayCallback(startTime, info);
							} else {
								loginSucc(info);
							}
						} else {
							loginSucc(info);
						}


					}
					
					@Override
					public void onLoginFailed(String errorMsg) {
						System.out.println("登录失败"  + "  = " +errorMsg);

						// A failure re-arms both flags, so the next logout callback and CN_JINGQI
						// delay behave normally.
						allowLogoutCallback = true;
						allowJingQiDelay = true;
						// the page gets a loginResult whose suc is false, with the reason as its extension
						U8SDK.getInstance().onAuthResult(new UToken(false, false, false, "", "", "", "", "", errorMsg, false, false));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// An exception thrown by the pool login call is reported like a login failure,
				// with the exception text as the reason.
				U8SDK.getInstance().onAuthResult(new UToken(false, false, false, "", "", "", "", "", e.toString(), false, false));
			}
		}
	}

	/**
	 * Does nothing unless the pool supports logout. CN_JINGQI switches account instead of logging
	 * out. Clearing allowLogoutCallback swallows the pool's resulting logout callback once, and a
	 * repeat call made before that callback only logs.
	 */
	public void logout()
	{
		if (PoolSdkHelper.hasLogout()) {
			if (allowLogoutCallback) {
				PoolSdkLog.logInfo("PoolSDK call logout");
				
				allowLogoutCallback = false;
				allowJingQiDelay = false;
				
				
				if (isChannel(CN_JINGQI)) {
					PoolSdkHelper.switchAccount(context);
				} else {
					PoolSdkHelper.logout(context);
				}	
				
			} else {
				PoolSdkLog.logInfo("PoolSDK relogin mask logout");
			}
		}
	}

	/**
	 * The pool runs its exit flow. On confirmation the current activity is finished and the
	 * process ends with System.exit(0).
	 */
	public void exitSDK()
	{

		PoolSdkHelper.exitGame(new PoolExitListener() {
			@Override
			public void onExitGame() {
				U8SDK.getInstance().getContext().finish();
				System.exit(0);
			}
		});
	}

	/**
	 * Order of checks: build the pay info, check init (code 2), check the network (code 0), then
	 * call the pool. Code 10 reports success and code 11 reports failure.
	 */
	public void pay(FragmentActivity context, PayParams params)
	{

		PoolPayInfo payInfo = buildPayInfo(params);
		if (payInfo == null) {
			return;
		}

		if (isInited() == false) {
			U8SDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}
		
		if (SDKTools.isNetworkAvailable(context) == false) {
			U8SDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}

		
		PoolSdkHelper.pay(payInfo, new PoolPayListener() {
			@Override
			public void onPaySuccess(String paramCustom) {
				U8SDK.getInstance().onResult(10, "pool sdk pay success.");
			}
			
			@Override
			public void onPayFailed(String paramCustom, String errorMsg) {
				System.out.println("支付失败"  + "  = " +paramCustom
			+"; errorMsg = "+errorMsg);

				U8SDK.getInstance().onResult(11, "pool sdk pay failed.");
			}
		});

	}

	/**
	 * Copies the pay fields across. For CN_DUOQU the server name is cut at the first '-', so
	 * "S12-North" becomes "S12", and a name without '-' is left unchanged.
	 */
	private PoolPayInfo buildPayInfo(PayParams params) {
		PoolPayInfo payInfo = new PoolPayInfo();
		
		String serverName = params.getServerName();
		if (isChannel(CN_DUOQU)) {
			String[] sArray = serverName.split("-");			
			serverName = sArray[0];
		}
		
		payInfo.setAmount(params.getPostAmount());
		payInfo.setServerID(params.getServerId());
		payInfo.setServerName(serverName);
		payInfo.setRoleID(params.getPlayerId());
		payInfo.setRoleName(params.getPlayerName());
		payInfo.setRoleLevel(params.getPlayerLevel());
		payInfo.setProductID(params.getProductId());
		payInfo.setProductName(params.getProductName());
		payInfo.setProductDesc(params.getProductDesc());
		payInfo.setExchange(params.getExchange());
		payInfo.setCustom(params.getCustom());

		return payInfo;
	}

	private int getResIdByName(String name, String type)
	{
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	/**
	 * StateInited, StateLogin and StateLogined all count as initialized.
	 */
	public boolean isInited()
	{
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	/**
	 * Maps data type 2 to call type "2", 3 to "1" and 4 to "3". For example, type 3 is submitted
	 * with "1". Any other type returns without submitting anything.
	 */
	public void submitExtraData(UserExtraData data)
	{
		PoolRoleInfo roleInfo = new PoolRoleInfo();

		if (data.getDataType() == 2) {
			roleInfo.setCallType("2");
		} else if (data.getDataType() == 3) {
			roleInfo.setCallType("1");
		} else if (data.getDataType() == 4) {
			roleInfo.setCallType("3");
		} else {
			return;
		}

		String serverName = data.getServerName();
		// Cuts the server name the same way as buildPayInfo, so both calls report the same name.
		if (isChannel(CN_DUOQU)) {
			String[] sArray = serverName.split("-");
			serverName = sArray[0];
		}		
		
		roleInfo.setRoleID(data.getRoleID());
		roleInfo.setRoleLevel(data.getRoleLevel());
		roleInfo.setRoleName(data.getRoleName());
		// The pool role info takes these numeric values as strings.
		roleInfo.setServerID(String.valueOf(data.getServerID()));
		roleInfo.setServerName(serverName);
		roleInfo.setRoleCTime(data.getRegistTime());
		roleInfo.setRoleChangeTime(data.getChangeTime());
		roleInfo.setCustom(data.getCustom()); 
		
		roleInfo.setRoleSex(data.getRoleSex());
		roleInfo.setPartyName(data.getPartyName());
		roleInfo.setRoleType(data.getRoleType());
		roleInfo.setVipLevel(String.valueOf(data.getVipLevel()));
		roleInfo.setDiamond(String.valueOf(data.getDiamond()));
		roleInfo.setMoneyType(data.getMoneyType());		
		
		PoolSdkHelper.submitRoleData(roleInfo, new PoolRoleListener() {
			@Override
			public void onRoleDataSuccess(String paramCustom) {
				System.out.println("提交角色数据成功"  + "  = " +paramCustom);					
			}
		});
	}
	
	/**
	 * 数据上报
	 */
	public void trackEvent(FragmentActivity context, ReportParams params) {
		System.out.println(params.getEventType());
		// Every key is put on each call, whatever the event type. The whole map goes to the pool
		// under params.getEventType().
		final Map<String, Object> valueMap = new HashMap<String, Object>();  
		valueMap.put("af_content_id", params.getOrderId());
		valueMap.put("af_currency", params.getCurrency());
		valueMap.put("af_revenue", params.getPrice());

        valueMap.put("af_friends_value", params.getFriendsValue());
        valueMap.put("af_attendant_value", params.getAttendantValue());
        valueMap.put("af_vip_level", params.getVipLevel());
        valueMap.put("af_role_level", params.getRoleLevel());
        valueMap.put("af_role_state", params.getRoleState());
        valueMap.put("af_main_mission_name", params.getMainMissionName());
        valueMap.put("af_sign_in_day", params.getSignInDay());

        valueMap.put("af_registration_method", params.getRegistrationMethod());
        valueMap.put("af_checkpoint_id", params.getCheckpointId());
        valueMap.put("af_checkpoint_name", params.getCheckpointName());
        valueMap.put("group_id", params.getGroupId());
        valueMap.put("af_product_id", params.getPurchaseContentId());
        valueMap.put("af_total_pay_value", params.getTotalPayValue());
        valueMap.put("af_success", params.getSuccess());
        valueMap.put("af_tutorial_id", params.getContentId());
        valueMap.put("af_content", params.getContent());
        valueMap.put("character", params.getCharacter());
        valueMap.put("achievement_id", params.getAchievementId());
        valueMap.put("af_score", params.getScore());
        valueMap.put("af_quantity", params.getQuantity());
        valueMap.put("af_retained_day", params.getRetainedDay());
        valueMap.put("af_checkpoint_is_over", params.getCheckpointOver());
        valueMap.put("af_day_online_minute_value", params.getDayOnlineMinute());

        valueMap.put("name", params.getGameCurrencyName());
        valueMap.put("value", params.getGameCurrencyValue());

		PoolSdkHelper.trackEvent(context, params.getEventType(), valueMap);
	}

	/**
	 * 接口查询，是否有该操作
	 * */
	public boolean hasFunction(String msgType) {
		// Passes straight to the pool; callFunc is the matching call that performs the operation.
		return PoolSdkHelper.hasFunction(msgType);
	}

	/**
	 * 执行接口操作
	 * */
	@SuppressWarnings({ "rawtypes"})
	public String callFunc(String msgType, Map params) {
		return PoolSdkHelper.callFunc(msgType, params);
	}

	/**
	 * 进入用户中心
	 */
	public void showAccountCenter() {
		System.out.println("KING_GAME: XinDongUser showAccountCenter...");
		System.out.println("KING_GAME: PoolSdkHelper.openChannelCenter...");
		PoolSdkHelper.openChannelCenter();
	}

	/**
	 * 进入论坛
	 */
	public void openForum() {
		PoolSdkHelper.openForum();
	}
    
    /**
     * 切换账号
     */
    public void switchLogin() {
        // Fallback order: switch account if the pool supports it, else log out, else open the
        // channel center, else run a plain login.
        if (PoolSdkHelper.hasSwitchAccount()) {
            PoolSdkHelper.switchAccount(context);
        } else if (PoolSdkHelper.hasLogout()){
            PoolSdkHelper.logout(context); 
        } else if (PoolSdkHelper.hasChannelCenter()){
            PoolSdkHelper.openChannelCenter();
        } else {
            this.login(context);
        }
    }

	/**
	 * 获取游戏子渠道号
	 */
	public String getGameSubKey() {
		// Reloads the pool config from the stored activity before reading the sub-channel id.
		PoolSdkConfig.readPoolSdkConfigData(context);
		return PoolSdkHelper.getGameChannelId();
	}

	/**
	 * 是否有区服列表
	 * */
	public boolean hasAreaList() {
		// Reports whether the pool provides a server-area list. getAreaListAndMatches and
		// setMatchArea pass the activity on to the pool.
		return PoolSdkHelper.hasAreaList();
	}

	/**
	 * 获取AreaList和匹配区服
	 * */
	public void getAreaListAndMatches(FragmentActivity activity) {
		PoolSdkHelper.getAreaListAndMatches(activity);
	}

	/**
	 * 区服确定
	 * */
	public void setMatchArea(FragmentActivity activity, String areaKey) {
		PoolSdkHelper.setMatchArea(activity, areaKey);
	}
	
	
	/**
	 * Writes the message through the pool SDK's logger.
	 */
	public void Log(String msg) {
		PoolSdkLog.logInfo(msg);
	}
}
