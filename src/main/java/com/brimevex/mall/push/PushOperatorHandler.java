/*
 * Logs the results of the push SDK's alias, tag, tag check and mobile number operations through
 * one shared instance. Each of the four handlers passes an operation label and the message to the
 * same private log step, and none of them reads the context.
 */
package com.brimevex.mall.push;

import android.content.Context;

import com.brimevex.mall.utils.AppLogger;

import cn.jpush.android.api.JPushMessage;

/**
 * Results of the push SDK's alias, tag and mobile number operations.
 */
public class PushOperatorHandler {

    private static final String TAG = "PushOperator";

    private static final PushOperatorHandler INSTANCE = new PushOperatorHandler();

    public static PushOperatorHandler getInstance() {
        return INSTANCE;
    }

    private PushOperatorHandler() {
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void handleTagResult(Context context, JPushMessage message) {
        log("tags", message);
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    /**
     * A null message is dropped without a log line. Error code 0 counts as success and goes to the
     * debug log. Any other code goes to the error log with the code written out, e.g. code 1 gives
     * "tags failed, code 1: ...".
     */
    private static void log(String operation, JPushMessage message) {
        if (message == null) {
            return;
        }
        if (message.getErrorCode() == 0) {
            AppLogger.debug(TAG, operation + " set: " + message);
        } else {
            AppLogger.error(TAG, operation + " failed, code " + message.getErrorCode() + ": " + message);
        }
    }
}
