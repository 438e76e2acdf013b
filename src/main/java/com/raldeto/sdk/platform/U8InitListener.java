/*
 * Results U8SDK passes to the game: code 1 goes to onInitResult, 10 or 11 to onPayResult, and each
 * login token goes to onSwitchAccount or to onLoginResult with code 4, depending on the token.
 */
package com.raldeto.sdk.platform;

import com.raldeto.sdk.ProductQueryResult;
import com.raldeto.sdk.verify.UToken;

import java.util.List;

public interface U8InitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken data);

    void onSwitchAccount(UToken data);

    void onLogout();

    void onForceRelogin();

    void onPayResult(int code, String msg);

    void onProductQueryResult(List<ProductQueryResult> result);

    void onCallFuncResult(int code, String msg);
}
