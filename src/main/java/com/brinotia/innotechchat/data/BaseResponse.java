package com.brinotia.innotechchat.data;

/**
 * Common answer of the IM server: err 0 means success, msg explains a failure, result carries the
 * data.
 */
public class BaseResponse<T> {

    private int err;
    private String msg;
    private T result;

    public BaseResponse() {
    }

    public BaseResponse(int err, String msg) {
        this.err = err;
        this.msg = msg;
    }

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
