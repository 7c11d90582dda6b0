/*
 * Holds the one Pay listener of a payment and forwards each stage to it. Every send is dropped
 * silently while no listener is set, so the listener must be set before the payment starts.
 */
package com.calraVia.listener;

/**
 * Reports the stages of a payment to its Pay listener.
 */
public abstract class ZFPay {

    private Pay payListener;

    public void setPayListener(Pay payListener) {
        this.payListener = payListener;
    }

    protected void sendPayBefore() {
        if (payListener != null) payListener.payBefore();
    }

    protected void sendPaySuccess(String platformOrderId) {
        if (payListener != null) payListener.paySuccess(platformOrderId);
    }

    protected void sendPayError(int errorCode, String message) {
        if (payListener != null) payListener.payError(errorCode, message);
    }

    protected void sendError(int errorCode, String message) {
        if (payListener != null) payListener.error(errorCode, message);
    }
}
