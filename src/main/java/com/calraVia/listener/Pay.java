package com.calraVia.listener;

/**
 * The stages of one payment, told to the app: about to pay, paid (with the platform's order id),
 * payment refused or cancelled (payError), or the payment could not be started (error).
 */
public interface Pay {

    void payBefore();

    void paySuccess(String platformOrderId);

    void payError(int errorCode, String message);

    void error(int errorCode, String message);
}
