/*
 * Holds the parameters of one tracked event as plain strings that game code fills through setters
 * and the SDK layer reads back through getters; XinDongUser.trackEvent hands a filled instance on
 * to XinDongSDK.trackEvent. Every field is a String with a matching setter and getter, and there
 * is no constructor, validation or conversion. A new instance therefore has every field null, and
 * a value comes back exactly as it was set. Which fields matter depends on the eventType chosen by
 * the caller, so most events leave most fields null.
 */
package com.raldeto.sdk;

public class ReportParams {
	
	/**
	 * Set this before passing the object on, since it is the value that selects which of the other
	 * fields belong to the event.
	 */
	private String eventType;//参数对应接口类型
	private String orderId;
	private String currency;
	/**
	 * Kept as text like the order and currency fields, so a value such as "6.00" passes through
	 * unchanged, with no rounding or number check.
	 */
	private String price;
	 
	private String vipLevel;//vip等级类型
	/**
	 * Role fields are stored as text, so a level such as 15 must be set as "15"; nothing here
	 * checks that it parses.
	 */
	private String roleLevel;
	private String roleState;
	private String friendsValue;
	private String attendantValue; 
	
	private String mainMissionName;//激活主线任务传的任务名称
	private String registrationMethod;//注册时传递注册方式
	private String signInDay;//进行连续登录天数
	
	/**
	 * The group and checkpoint fields are separate values; setting one does not fill or clear the
	 * others.
	 */
	private String groupId;
	private String checkpointId;
	private String checkpointName;
	
	/**
	 * Both the total paid and the purchased content id are free text with no link to price or
	 * orderId here.
	 */
	private String totalPayValue;
	private String purchaseContentId;
	
	private String gameCurrencyValue;//游戏币一共有多少
	private String gameCurrencyName;//游戏币的名称
	private String dayOnlineMinute;//传累计在线时长
	
	private String checkpointOver;
	/**
	 * The retained day and success flag are strings too, so a true/false or day count is whatever
	 * text the caller gives.
	 */
	private String retainedDay;
	private String success;
	
	/**
	 * These generic content, score and quantity fields are shared by several event kinds and carry
	 * no type of their own.
	 */
	private String contentId;
	private String content;
	private String character;
	private String achievementId;
	private String score;
	private String quantity;

	/**
	 * Each setter stores its argument as given, null and empty string included, and a later call
	 * overwrites the earlier value.
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setFriendsValue(String friendsValue) {
		this.friendsValue = friendsValue;
	}

	public void setAttendantValue(String attendantValue) {
		this.attendantValue = attendantValue;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleState(String roleState) {
		this.roleState = roleState;
	}

	public void setMainMissionName(String mainMissionName) {
		this.mainMissionName = mainMissionName;
	}

	public void setSignInDay(String signInDay) {
		this.signInDay = signInDay;
	}

	public void setRegistrationMethod(String registrationMethod) {
		this.registrationMethod = registrationMethod;
	}

	public void setCheckpointId(String checkpointId) {
		this.checkpointId = checkpointId;
	}

	public void setCheckpointName(String checkpointName) {
		this.checkpointName = checkpointName;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setPurchaseContentId(String purchaseContentId) {
		this.purchaseContentId = purchaseContentId;
	}

	public void setTotalPayValue(String totalPayValue) {
		this.totalPayValue = totalPayValue;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public void setAchievementId(String achievementId) {
		this.achievementId = achievementId;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setRetainedDay(String retainedDay) {
		this.retainedDay = retainedDay;
	}

	public void setCheckpointOver(String checkpointOver) {
		this.checkpointOver = checkpointOver;
	}
	
	public void setDayOnlineMinute(String dayOnlineMinute) {
		this.dayOnlineMinute = dayOnlineMinute;
	}

	public void setGameCurrencyName(String gameCurrencyName) {
		this.gameCurrencyName = gameCurrencyName;
	}

	public void setGameCurrencyValue(String gameCurrencyValue) {
		this.gameCurrencyValue = gameCurrencyValue;
	}
	/**
	 * Each getter returns the stored reference, or null if the matching setter was never called.
	 */
	public String getEventType() {
		return eventType;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCurrency() {
		return currency;
	}

	public String getPrice() {
		return price;
	}

	public String getFriendsValue() {
		return friendsValue;
	}

	public String getAttendantValue() {
		return attendantValue;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleState() {
		return roleState;
	}

	public String getMainMissionName() {
		return mainMissionName;
	}

	public String getSignInDay() {
		return signInDay;
	}

	public String getRegistrationMethod() {
		return registrationMethod;
	}

	public String getCheckpointId() {
		return checkpointId;
	}

	public String getCheckpointName() {
		return checkpointName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getPurchaseContentId() {
		return purchaseContentId;
	}

	public String getTotalPayValue() {
		return totalPayValue;
	}

	public String getSuccess() {
		return success;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContent() {
		return content;
	}

	public String getCharacter() {
		return character;
	}

	public String getAchievementId() {
		return achievementId;
	}

	public String getScore() {
		return score;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getRetainedDay() {
		return retainedDay;
	}

	public String getCheckpointOver() {
		return checkpointOver;
	}
	
	public String getDayOnlineMinute() {
		return dayOnlineMinute;
	}

	public String getGameCurrencyName() {
		return gameCurrencyName;
	}

	public String getGameCurrencyValue() {
		return gameCurrencyValue;
	}
}
