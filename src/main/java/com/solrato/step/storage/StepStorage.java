package com.solrato.step.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps today's step count, and the step counter reading it was last taken from, in preferences.
 * A value stored on an earlier day reads as no steps.
 */
public class StepStorage {

    private static final String NAME = "solrato_step_storage";
    private static final String KEY_DATE = "date";
    private static final String KEY_STEPS = "steps";
    private static final String KEY_COUNTER = "counter";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Starts a new day's record when the stored one is from an earlier day. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        if (!today().equals(prefs.getString(KEY_DATE, null))) {
            prefs.edit().putString(KEY_DATE, today()).putLong(KEY_STEPS, 0).remove(KEY_COUNTER).apply();
        }
    }

    /** Today's stored steps; 0 for a record of an earlier day, -1 without a context. */
    public static long getStoredSteps(Context context) {
        if (context == null) {
            return -1;
        }
        SharedPreferences prefs = prefs(context);
        if (!today().equals(prefs.getString(KEY_DATE, null))) {
            return 0;
        }
        return prefs.getLong(KEY_STEPS, 0);
    }

    /** The step counter reading today's steps were last taken from, or -1. */
    public static long getStoredCounter(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!today().equals(prefs.getString(KEY_DATE, null))) {
            return -1;
        }
        return prefs.getLong(KEY_COUNTER, -1);
    }

    public static void saveSteps(Context context, long steps, long counter) {
        prefs(context).edit().putString(KEY_DATE, today()).putLong(KEY_STEPS, steps)
                .putLong(KEY_COUNTER, counter).apply();
    }
}
