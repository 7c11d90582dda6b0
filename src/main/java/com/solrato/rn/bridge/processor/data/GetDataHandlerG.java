/*
 * Serves the "stepCount" data type with the StepManager singleton's current step count as decimal
 * text; the activity and extra play no part in the value.
 */
package com.solrato.rn.bridge.processor.data;

import android.app.Activity;

import com.solrato.base.config.AppContextStore;
import com.solrato.step.StepManager;

/**
 * dataType "stepCount": today's steps (-1 when not counting).
 */
public class GetDataHandlerG extends GetDataProcessor {

    @Override
    public String getDataType() {
        return "stepCount";
    }

    @Override
    protected String getValue(Activity activity, Object extra) throws Exception {
        return String.valueOf(StepManager.getInstance().getCurrentSteps());
    }
}
