/*
 * Turns the outcome of a payment into messages on the supplied Handler. paySuccess posts what 2001
 * with the platform order id in obj. payError posts what 2000 with the error code in arg1 and the
 * text in obj. error and payBefore post nothing, and with a null Handler every callback is
 * dropped.
 */
package com.brimevex.mall.listener;

import android.os.Handler;
import android.os.Message;

import com.calraVia.listener.Pay;

public class PayResultMessenger implements Pay {
    private Handler handler;

    public PayResultMessenger(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void paySuccess(String platformOrderId) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 2001;
            message.obj = platformOrderId;
            handler.sendMessage(message);
        }
    }

    @Override
    public void payError(int errorCode, String message) {
        if (handler != null) {
            Message message2 = handler.obtainMessage();
            message2.what = 2000;
            message2.arg1 = errorCode;
            message2.obj = message;
            handler.sendMessage(message2);
        }
    }

    @Override
    public void error(int errorCode, String message) {

    }

    @Override
    public void payBefore() {

    }
}
