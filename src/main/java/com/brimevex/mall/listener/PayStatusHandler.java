/*
 * Relays each Pay callback to a Handler: payBefore sends what 2003, success sends 2004, and both
 * payError and error send 2005.
 */
package com.brimevex.mall.listener;

import android.os.Handler;
import android.os.Message;

import com.calraVia.listener.Pay;

/**
 * Description : 支付状态回调的 Handler
 */

public class PayStatusHandler implements Pay {

    /**
     * When null, every callback sends nothing.
     */
    private Handler handler;

    public PayStatusHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void error(int code, String errorInfo) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            // Only this path fills arg1 and obj; payError sends the same what with arg1 0 and obj
            // null.
            msg.what = 2005;
            msg.arg1 = code;
            msg.obj = errorInfo;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void paySuccess(String result) {
        if (handler != null) {
            // The result string is dropped.
            handler.sendEmptyMessage(2004);
        }
    }

    @Override
    public void payError(int code, String result) {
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
