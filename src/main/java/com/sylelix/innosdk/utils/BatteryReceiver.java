/*
 * Listens for battery broadcasts, keeps the latest level, voltage, temperature and status in
 * static fields, and periodically appends a comma-separated battery record to StatsCollector.
 * register unregisters the previously registered instance before registering a new one. onReceive
 * refreshes the static readings at most every five seconds, and adds a record at most every five
 * minutes and only while the collected records are at most 10240 characters long.
 */
package com.sylelix.innosdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sylelix.innosdk.core.StatsCollector;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BatteryReceiver extends BroadcastReceiver {
    private static BatteryReceiver instance;
    private static Context context;
    public static int level;
    public static double voltage;
    public static double temperature;
    public static int status;
    private long lastReportTime;
    private long lastChangeTime;

    /**
     * Instance state, like the two timers, so each new register starts with an empty history and
     * zeroed timers.
     */
    private List<Double> levelHistory = new ArrayList();

    public static void register(Context ctx) {
        try {
            unregister();
            context = ctx;
            instance = new BatteryReceiver();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the
            // current battery state at once.
            context.registerReceiver(instance, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public static void unregister() {
        try {
            if (context != null && instance != null) {
                context.unregisterReceiver(instance);
                instance = null;
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                if (System.currentTimeMillis() - lastChangeTime < 5000) {
                    return;
                }

                lastChangeTime = System.currentTimeMillis();

                int rawLevel = intent.getIntExtra("level", 0);
                // Converts the level to a percentage of the scale, e.g. level 45 with scale 100
                // gives 45; voltage arrives in millivolts and temperature in tenths of a degree,
                // so 4123 becomes 4.12 and 285 becomes 28.5 after rounding to two decimals.
                level = (int) (rawLevel / (double) intent.getIntExtra("scale", 0) * 100);
                voltage = intent.getIntExtra("voltage", 0) / (double) 1000;
                voltage = (double) (Math.round(voltage * 100))/100;
                temperature = (double) intent.getIntExtra("temperature", 0) / 10;
                temperature = (double) (Math.round(temperature * 100))/100;
                status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                // The static readings are already updated before this size check, so they stay
                // current even when no record is added.
                if ((StatsCollector.getRecords().length() > 10240)) {
                    return;
                }
                if (System.currentTimeMillis() - lastReportTime < 5 * 60 * 1000) {
                    return;
                }
                lastReportTime = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                // keeps the last ten raw level readings
                levelHistory.add(Double.valueOf(rawLevel));
                if (levelHistory.size() > 10) {
                    levelHistory.remove(0);
                }
                // The record fields, in order, are the percentage, the formatted
                // ErrorLogger.summarize of the history, voltage, temperature, status code, and the
                // current time in milliseconds.
                StatsCollector.addRecord(sb.append(level).append(",").append(formatNumber(ErrorLogger.summarize(levelHistory) + "")).append(",").append(voltage).append(",").append(temperature).append(",").append(status).append(",").append(System.currentTimeMillis()).toString());
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    // Formats with two decimals and drops trailing zeros; "" if not a number
    private String formatNumber(String d) {

        Double db;
        try {
            db = Double.parseDouble(d);
        } catch (Throwable e) {
            return "";
        }

        // The comma-stripped text is used only in the zero and infinity comparisons below; the
        // formatting itself uses the parsed value.
        d = d.replaceAll(",", "");
        DecimalFormat myformat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String str = myformat.format(db);
        // Zero input gives "0"; otherwise trailing zeros are dropped from the two-decimal output,
        // e.g. 3.0 formats as "3.00" and becomes "3", 12.5 gives "12.50" and then "12.5", and 2.37
        // matches no case and is returned as "2.37".
        if (!"0.00".equals(str) && !"0.0".equals(str) && !"".equals(d) && !"0".equals(d) && !"Infinity".equals(d)) {
            if (".0".equals(str.substring(str.length() - 2))) {
                str = str.substring(0, str.length() - 2);
            } else if (".00".equals(str.substring(str.length() - 3))) {
                str = str.substring(0, str.length() - 3);
            } else {
                String end = str.substring(str.length() - 3);
                switch (end) {
                    case ".10":
                    case ".20":
                    case ".30":
                    case ".40":
                    case ".50":
                    case ".60":
                    case ".70":
                    case ".80":
                    case ".90":
                        str = str.substring(0, str.length() - 1);
                        break;
                    default:
                        str = myformat.format(db);
                        return str;
                }
            }
        } else {
            str = "0";
        }
        return str;
    }
}
