/*
 * Adapts the U8 user interface to XinDongSDK by forwarding each call to its singleton. Building
 * the adapter initialises that SDK with the U8SDK parameters, so any instance has already run the
 * setup. The FragmentActivity kept from construction is passed on to login, event tracking and the
 * area-list calls. Method support is answered from a fixed local list, while hasFunction asks the
 * SDK.
 */
package com.raldeto.sdk;

import android.support.v4.app.FragmentActivity;

import com.raldeto.sdk.utils.Arrays;

import java.util.Map;

public class XinDongUser extends U8UserAdapter {
	private FragmentActivity context;
	
	public XinDongUser(FragmentActivity context) {
		this.context = context;

		// Runs once per adapter instance; constructing a second adapter calls initSDK again with
		// the same parameters.
		XinDongSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}

	@Override
	public void setupWithParams(String params) {
		XinDongSDK.getInstance().setupWithParams(params);
	}
	
	@Override
	public void login() {
		// Uses the activity captured in the constructor, so the adapter must be built with the
		// activity that should host the login.
		XinDongSDK.getInstance().login(context);
		
	}

	@Override
	public void switchLogin() {
		
		XinDongSDK.getInstance().switchLogin();
	}

	@Override
	public void logout() {
		
		XinDongSDK.getInstance().logout();
	}

	@Override
	public void exit() {
		
		XinDongSDK.getInstance().exitSDK();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		
		XinDongSDK.getInstance().submitExtraData(extraData);
	}
	
	/**
	 * 加入打点
	 */
	@Override
	public void trackEvent(ReportParams reportParams){
		XinDongSDK.getInstance().trackEvent(context,reportParams);
	}

	@Override
	public void showAccountCenter() {
		System.out.println("KING_GAME: XinDongUser showAccountCenter...");
		XinDongSDK.getInstance().showAccountCenter();
	}

	@Override
	public boolean hasFunction(String function) {
		return XinDongSDK.getInstance().hasFunction(function);
	}

	@Override
	public String callFunc(String funcName, Map params) {
		return XinDongSDK.getInstance().callFunc(funcName,params);
	}
	
	/**
	 * Field initialisers run before the constructor body, so this list is in place before initSDK
	 * is called; only these four names count as supported.
	 */
	private String[] supportedMethods = {"login", "switchLogin", "logout", "exit"};

	@Override
	public boolean isSupportMethod(String methodName) {
		// Membership is checked by Arrays.contain against the four names above, so any other
		// method name, showAccountCenter included, is reported as unsupported.
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public String getGameSubKey() {
		return XinDongSDK.getInstance().getGameSubKey();
	}

	@Override
	public boolean hasAreaList() {
		return XinDongSDK.getInstance().hasAreaList();
	}

	@Override
	public void getAreaListAndMatches() {
		XinDongSDK.getInstance().getAreaListAndMatches(context);
	}

	@Override
	public void setMatchArea(String match) {
		XinDongSDK.getInstance().setMatchArea(context, match);
	}
	
}
