package com.brinotia.im.callback;

import com.brinotia.im.bean.UpdateUnreadCount;
import com.brinotia.im.util.IMErrorReporter;
import com.brimevex.mall.helper.EventBusHelper;

/**
 * Registered for the whole process: logs each login result and asks for the unread count to be
 * read again whenever the login state changes.
 */
public class DefaultLoginStateCallback implements LoginStateCallback {

    @Override
    public void onLoginSuccess() {
        IMErrorReporter.log("it_chat", "IM login success");
        EventBusHelper.post(new UpdateUnreadCount());
    }

    @Override
    public void onLoginFailed(int errCode, String errMsg) {
        IMErrorReporter.log("it_chat", "IM login failed, errCode ->" + errCode + " errMsg ->" + errMsg);
    }

    @Override
    public void onLogout() {
        IMErrorReporter.log("it_chat", "IM logout");
        EventBusHelper.post(new UpdateUnreadCount());
    }
}
