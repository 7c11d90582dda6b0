/*
 * Handles "shakePhone" by vibrating the device once for 200 milliseconds through the Vibrator
 * system service.
 */
package com.brimevex.mall.webview.process.action;

import android.os.Vibrator;

import com.brimevex.mall.business.home.view.MTWebView;

import java.util.Map;

/**
 * 震动
 * shakePhone
 */
public class ShakePhoneActionProcessor implements ActionProcess {


    public static final String SHAKEPHONE = "shakePhone";


    @Override
    public void process(MTWebView mtWebView, Map<String, String> param, String callback) {
        if (mtWebView == null) {
            return;
        }
        // "vibrator" is the value of Context.VIBRATOR_SERVICE; vibration is skipped when the
        // service is absent or the device has no vibrator hardware.
        Vibrator vibrator = (Vibrator) mtWebView.getContext().getSystemService("vibrator");
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(200L);
        }
    }

    @Override
    public String action() {
        return SHAKEPHONE;
    }
}
