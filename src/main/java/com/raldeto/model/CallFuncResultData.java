package com.raldeto.model;

/**
 * A channel function's result as the page gets it (onCallFuncResult JSON).
 */
public class CallFuncResultData {
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
