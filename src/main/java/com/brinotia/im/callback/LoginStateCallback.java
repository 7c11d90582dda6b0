/*
 * Receives the result of each IM login attempt and of logging out.
 */
package com.brinotia.im.callback;

public interface LoginStateCallback {

    void onLoginSuccess();

    void onLoginFailed(int errCode, String errMsg);

    void onLogout();
}
