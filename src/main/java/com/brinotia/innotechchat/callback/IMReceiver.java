package com.brinotia.innotechchat.callback;

import com.brinotia.innotechchat.data.LoginResponse;
import com.brinotia.innotechchat.data.Msg;

/**
 * Login state of the long connection. The packet layer reports raw results through the default
 * methods, which reduce them to onLogin(errCode, errMsg).
 */
public interface IMReceiver {

    void onLogin(int errCode, String errMsg);

    void onLogout();

    /**
     * The login request got no answer: reported as error -1.
     */
    default void onLoginFailure() {
        onLogin(-1, "login request failed");
    }

    default void onLoginResponse(LoginResponse response) {
        if (response == null) {
            onLogin(-1, "invalid login response");
        } else {
            onLogin(response.getErr(), response.getMsg());
        }
    }

    /**
     * A message was recalled by its sender; its local row is already marked.
     */
    default void onRecallResponse(Msg msg) {
    }
}
