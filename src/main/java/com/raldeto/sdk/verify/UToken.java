/*
 * Holds one login result. The constructor sets every field except params and extraData, which are
 * added afterwards through setParam and setExtraData. When Gson serializes it, the field names
 * become the JSON keys.
 */
package com.raldeto.sdk.verify;

import java.util.HashMap;
import java.util.Map;

/**
 * A login as the page gets it (Gson JSON of these fields).
 */
public class UToken {
    private boolean suc;
    private boolean current;
    private boolean switchAccount;
    private String userType;
    private String openId;
    private String timestamp;
    private String sign;
    private String subKey;
    private String extension;
    private boolean forceAccount;
    private boolean showSwitchAccount;
    /**
     * Starts empty; setParam adds a key, or replaces the value of an existing one as HashMap.put
     * does.
     */
    private Map<String, Object> params = new HashMap<>();
    private String extraData;

    public UToken(boolean suc, boolean current, boolean switchAccount, String userType, String openId,
                  String timestamp, String sign, String subKey, String extension,
                  boolean forceAccount, boolean showSwitchAccount) {
        this.suc = suc;
        this.current = current;
        this.switchAccount = switchAccount;
        this.userType = userType;
        this.openId = openId;
        this.timestamp = timestamp;
        this.sign = sign;
        this.subKey = subKey;
        this.extension = extension;
        this.forceAccount = forceAccount;
        this.showSwitchAccount = showSwitchAccount;
    }

    /**
     * U8SDK.onAuthResult branches on this to choose between onSwitchAccount and onLoginResult.
     */
    public boolean isSwitchAccount() {
        return switchAccount;
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
