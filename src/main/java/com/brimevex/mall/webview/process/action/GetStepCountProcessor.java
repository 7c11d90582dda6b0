/*
 * Handles "getStepCount" by reading sensor availability and step values from the StepManager
 * singleton, plus SystemClock.elapsedRealtime. It returns them in one map through doCallback,
 * using the same key it received.
 */
package com.brimevex.mall.webview.process.action;

import android.os.SystemClock;
import android.util.ArrayMap;

import com.solrato.step.StepManager;
import com.brimevex.mall.business.home.view.MTWebView;

import java.util.Map;

/**
 * 获取step Count
 */
public class GetStepCountProcessor implements ActionProcess {
    @Override
    public void process(MTWebView mtWebView, Map<String, String> parameter, String uniqueKey) {
        if (mtWebView == null) {
            return;
        }
        boolean isSensorAvailable = StepManager.getInstance().isSensorAvailable();
        Map<String, Object> resultMap = new ArrayMap<>();
        // 0 表示可用，1 表示不可用
        resultMap.put("code", isSensorAvailable ? 0 : 1);
        // Step values are included whatever code is, so a code of 1 does not remove them from the
        // reply.
        resultMap.put("todayStepCount", StepManager.getInstance().getCurrentSteps());
        resultMap.put("totalStepCount", StepManager.getInstance().getPeakSteps());
        // Milliseconds since boot, including time spent in deep sleep.
        resultMap.put("timeFromBoot", SystemClock.elapsedRealtime());
        resultMap.put("timeOfFirstBoot", StepManager.getInstance().getStoredSteps());
        resultMap.put("msg", "");
        mtWebView.doCallback(uniqueKey, resultMap);
    }

    @Override
    public String action() {
        return "getStepCount";
    }

}
