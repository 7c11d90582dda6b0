package com.solrato.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.solrato.step.callback.StepCallback;
import com.solrato.step.storage.StepStorage;

/**
 * Counts today's steps from the hardware step counter, whose reading is the total since boot.
 * Today's steps are the reading minus an offset taken when the day's counting started. A reading
 * lower than the last one means the phone restarted: with bootRestore the stored count is carried
 * on, otherwise counting starts over. Low power mode saves the count every 10 steps instead of on
 * every reading.
 */
class StepCounterListener implements SensorEventListener {

    private static final int LOW_POWER_SAVE_STEPS = 10;

    private final Context context;
    private final StepCallback callback;
    private final boolean lowPowerMode;
    private final boolean bootRestore;
    private String day;
    private long offset = -1;
    private long lastCounter = -1;
    private int currentStep;
    private int unsaved;

    StepCounterListener(Context context, StepCallback callback, boolean lowPowerMode, boolean bootRestore) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.lowPowerMode = lowPowerMode;
        this.bootRestore = bootRestore;
        StepStorage.init(this.context);
        this.day = StepStorage.today();
        this.currentStep = (int) Math.max(0, StepStorage.getStoredSteps(this.context));
        this.lastCounter = StepStorage.getStoredCounter(this.context);
    }

    int getCurrentStep() {
        return currentStep;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        long counter = (long) event.values[0];
        String today = StepStorage.today();
        if (!today.equals(day)) {
            // A new day: today's count starts from this reading.
            day = today;
            currentStep = 0;
            offset = counter;
            lastCounter = counter;
            save(counter, true);
            if (callback != null) {
                callback.onStepReset();
            }
            return;
        }
        if (offset < 0) {
            if (lastCounter >= 0 && counter >= lastCounter) {
                offset = lastCounter - currentStep;
            } else if (lastCounter >= 0 && !bootRestore) {
                // Restarted and not restoring: start over.
                currentStep = 0;
                offset = counter;
                if (callback != null) {
                    callback.onStepReset();
                }
            } else {
                // Carry the stored count across the restart (or first reading today).
                offset = counter - currentStep;
            }
        } else if (counter < lastCounter) {
            // The counter restarted while listening.
            offset = bootRestore ? counter - currentStep : counter;
            if (!bootRestore) {
                currentStep = 0;
                if (callback != null) {
                    callback.onStepReset();
                }
            }
        }
        int before = currentStep;
        currentStep = (int) Math.max(0, counter - offset);
        int once = Math.max(0, currentStep - before);
        lastCounter = counter;
        unsaved += once;
        save(counter, !lowPowerMode || unsaved >= LOW_POWER_SAVE_STEPS);
        if (callback != null) {
            callback.onStepChanged(currentStep, once);
        }
    }

    private void save(long counter, boolean now) {
        if (now) {
            StepStorage.saveSteps(context, currentStep, counter);
            unsaved = 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
