package com.solrato.base.response;

import java.io.Serializable;

/**
 * The envelope every API answer shares: code 0 means success, message explains any other code,
 * time is the server's clock when it answered. Subclasses add their own data field.
 */
public class BaseResponse implements Serializable {

    public int code;
    public String message;
    public long time;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
