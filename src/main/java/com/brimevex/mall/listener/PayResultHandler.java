/*
 * Relays payment outcomes from the Pay callbacks to a Handler as messages, which the Handler then
 * processes on its Looper's thread.
 */
package com.brimevex.mall.listener;

import android.os.Handler;
import android.os.Message;

import com.calraVia.listener.Pay;

/**
 * Description : 支付结果回调的 Handler
 */

public class PayResultHandler implements Pay {

    /**
     * When null, every callback sends nothing.
     */
    private Handler handler;

    public PayResultHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void payBefore() {

    }

    @Override
    public void paySuccess(String result) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            // Success uses what 2001 and failure uses 2000, with the result text in obj.
            msg.what = 2001;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void payError(int code, String result) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 2000;
            // Only failures carry the code, in arg1.
            msg.arg1 = code;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    /**
     * Dropped without a message, like payBefore.
     */
    @Override
    public void error(int code, String errorInfo) {

    }
}
