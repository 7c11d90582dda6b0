/*
 * Reports each stage of a payment to the supplied Handler as a message. payBefore posts 2003 and
 * paySuccess posts 2004, both empty, so the order id is not passed on. payError and error both use
 * what 2005, but only error fills arg1 and obj, so for payError a receiver sees arg1 0 and a null
 * obj. A null Handler drops all of them.
 */
package com.brimevex.mall.listener;

import android.os.Handler;
import android.os.Message;

import com.calraVia.listener.Pay;

public class PayStateMessenger implements Pay {
    private Handler handler;

    public PayStateMessenger(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void error(int errorCode, String message) {
        if (handler != null) {
            Message message2 = handler.obtainMessage();
            message2.what = 2005;
            message2.arg1 = errorCode;
            message2.obj = message;
            handler.sendMessage(message2);
        }
    }

    @Override
    public void paySuccess(String platformOrderId) {
        if (handler != null) {
            handler.sendEmptyMessage(2004);
        }
    }

    @Override
    public void payError(int errorCode, String message) {
        if (handler != null) {
            handler.sendEmptyMessage(2005);
        }
    }

    @Override
    public void payBefore() {
        if (handler != null) {
            handler.sendEmptyMessage(2003);
        }
    }
}
