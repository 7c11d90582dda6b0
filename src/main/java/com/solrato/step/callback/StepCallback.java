package com.solrato.step.callback;

/**
 * Hears the day's step count change.
 */
public interface StepCallback {

    /** steps: today's total; stepsOnce: the steps this reading added. */
    void onStepChanged(int steps, int stepsOnce);

    /** The count started over (a new day, or the counter could not be continued). */
    void onStepReset();
}
