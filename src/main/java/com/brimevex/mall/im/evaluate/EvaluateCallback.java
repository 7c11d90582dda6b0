package com.brimevex.mall.im.evaluate;

/**
 * Outcome of an evaluation sheet.
 */
public interface EvaluateCallback {
    /**
     * Submitted; contact is true when the user chose to contact the service.
     */
    void onSuccess(boolean contact, EvaluateSubmit submit);

    /**
     * The sheet could not be shown (bad data or an error).
     */
    void onError(String errorMsg);

    /**
     * Closed without submitting.
     */
    void onCancel();
}
