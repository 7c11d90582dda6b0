package com.brinotia.im.bean;

/**
 * Posted on the event bus whenever an IM login attempt ends.
 */
public class IMLoginStateChangedEvent {

    public final boolean isLogin;

    public IMLoginStateChangedEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
