/*
 * Abstract receiver for a crypt result, reported as a state code with a result object, plus an
 * optional progress hook.
 */
package com.common.crypt.moudle;

public abstract class CryptCallBack {
    public static final int success = 10;
    public static final int fail = 50;
    public static final String successMsg = "success";
    public static final String failMsg = "fail";
    /**
     *
     * @param state 状态 success = 10; fail = 50;
     * @param mes 结果
     */
    public abstract void callback(int state, Object mes);
    /**
     * Does nothing unless a subclass overrides it.
     */
    public void progress(int progress){}
}
