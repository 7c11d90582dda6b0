package com.brimevex.mall.entity.webview;

/**
 * Result of a rewarded video handed back to the page: 0 played to the end, -2 closed by the user, -1 failed.
 */
public class AdActionEntity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AdActionEntity(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
