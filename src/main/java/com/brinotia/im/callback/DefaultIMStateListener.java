package com.brinotia.im.callback;

import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.util.IMErrorReporter;
import com.brinotia.innotechchat.ChatManager;

/**
 * Registered for the whole process: logs connection changes and reports a connection that drops
 * while the user is logged in to IM.
 */
public class DefaultIMStateListener implements ChatManager.StatusReceiver {

    private int lastStatus = ChatManager.STATUS_DISCONNECTED;

    @Override
    public void onStatus(int status) {
        IMErrorReporter.log("it_chat", "IM connection status " + lastStatus + " -> " + status);
        if (lastStatus == ChatManager.STATUS_CONNECTED && status == ChatManager.STATUS_DISCONNECTED
                && BrinotiaIMManager.getInstance().hasLogIn()) {
            IMErrorReporter.reportError(IMErrorReporter.ErrorType.DISCONNECT);
        }
        lastStatus = status;
    }
}
