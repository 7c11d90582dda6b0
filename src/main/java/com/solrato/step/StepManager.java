/*
 * Counts steps through a lazily created singleton that registers one sensor listener and exposes
 * the latest counts. init stores the context and config, unregisters any earlier listeners, then
 * registers the hardware step counter when present (API 19 and up), else the accelerometer. Both
 * listeners report through one shared callback that writes the static current and peak counts. The
 * getters return -1 until init has run and after stop, and stored steps come from StepStorage.
 */
package com.solrato.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import com.solrato.step.callback.StepCallback;
import com.solrato.step.storage.StepStorage;

public class StepManager {

    /**
     * Static, so it is shared by every caller of the singleton; -1 means no count yet or a reset
     * from the listener.
     */
    private static int currentSteps = -1;
    /**
     * Highest per-event step count seen; nothing in this class lowers it, not even stop or a
     * reset.
     */
    private static int peakSteps = 0;
    private SensorManager sensorManager;
    private Context context;
    private boolean started = false;
    private boolean lowPowerMode = false;//低功耗模式
    private boolean bootRestore = false;
    private StepCounterListener stepCounterListener;
    private AccelerometerListener accelerometerListener;

    public static StepManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built on first getInstance call, and JVM class initialisation
     * makes that thread-safe.
     */
    private static class InstanceHolder {
        static StepManager instance = new StepManager();
    }

    private StepManager() {
    }

    public void init(Context context, StepConfig config) {
        Log.e("TodayStepManager", "init");
        // A null context leaves all state untouched, including started, so the getters keep
        // returning -1.
        if (context == null) {
            Log.e("TodayStepManager", "context is null");
            return;
        }
        this.context = context;
        // With a null config the flags keep whatever a previous init set.
        if (config != null) {
            lowPowerMode = config.lowPowerMode;
            bootRestore = config.bootRestore;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        //防止重复注册
        if (sensorManager != null) {
            // The fields must be nulled, not just unregistered, because registerStepCounter and
            // registerAccelerometer reuse a non-null listener without registering it again.
            if (stepCounterListener != null) {
                sensorManager.unregisterListener(stepCounterListener);
                stepCounterListener = null;
            }
            if (accelerometerListener != null) {
                sensorManager.unregisterListener(accelerometerListener);
                accelerometerListener = null;
            }
        } else {
            Log.e("TodayStepManager", "mSensorManager is null");
        }
        registerSensor();
        // Set even when no sensor was found, so getCurrentSteps then returns the stored -1 rather
        // than signalling failure.
        started = true;

        StepStorage.init(context);
    }

    public boolean isSensorAvailable() {
        if (sensorManager != null) {
            Sensor defaultType = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor counterType =
                    sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            // True if either sensor exists; false before a successful init because sensorManager
            // is still null.
            return defaultType != null || counterType != null; // 适配某些没有计步传感器的设备

        } else {
            return false;
        }
    }

    public void stop() {
        started = false;
        // The listener fields are kept after unregistering; a later init nulls them before
        // registering anew, and the static counts are left as they were.
        if (sensorManager != null) {
            if (accelerometerListener != null) {
                sensorManager.unregisterListener(accelerometerListener);
            }
            if (stepCounterListener != null) {
                sensorManager.unregisterListener(stepCounterListener);
            }
        }
    }

    private void registerSensor() {
        // The step counter sensor type needs KITKAT (API 19), so older devices always use the
        // accelerometer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean hasStepCounter = hasStepCounter();
            if (hasStepCounter) {
                registerStepCounter();
            } else {
                registerAccelerometer();
            }
        } else {
            registerAccelerometer();
        }
    }

    private void registerStepCounter() {
        if (sensorManager == null) {
            return;
        }
        if (stepCounterListener != null) {
            // An existing listener only refreshes the count from its own state and is not
            // registered a second time.
            setCurrentSteps(stepCounterListener.getCurrentStep());
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            return;
        }
        stepCounterListener = new StepCounterListener(context, stepListener, lowPowerMode, bootRestore);
        // Seeds the count from the new listener before any sensor event arrives.
        setCurrentSteps(stepCounterListener.getCurrentStep());
        sensorManager.registerListener(stepCounterListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    private void registerAccelerometer() {
        if (sensorManager == null) {
            return;
        }
        if (accelerometerListener != null) {
            setCurrentSteps(accelerometerListener.getCurrentStep());
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return;
        }
        accelerometerListener = new AccelerometerListener(context, stepListener);
        setCurrentSteps(accelerometerListener.getCurrentStep());
        sensorManager.registerListener(accelerometerListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * 是否存在当前步数的计步传感器
     */
    private boolean hasStepCounter() {
        if (sensorManager == null) {
            return false;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        return sensor != null;
    }

    /**
     * One callback instance serves both listener kinds, so whichever sensor is active drives the
     * same static counts.
     */
    private StepCallback stepListener = new StepCallback() {
        @Override
        public void onStepChanged(int steps, int stepsOnce) {
            setCurrentSteps(steps);
            updatePeakSteps(stepsOnce);
        }

        @Override
        public void onStepReset() {
            // A reset puts the count back to the same -1 used for no data.
            setCurrentSteps(-1);
        }
    };

    private void setCurrentSteps(int currentSteps) {
        StepManager.currentSteps = currentSteps;
    }

    private void updatePeakSteps(int stepsOnce) {
        // Only rises: with a peak of 50, a report of 30 is ignored and a report of 80 becomes the
        // new peak.
        if (stepsOnce < peakSteps) {
            return;
        }
        peakSteps = stepsOnce;
    }

    public int getCurrentSteps() {
        if (!started) {
            return -1;
        }
        return currentSteps;
    }

    public int getPeakSteps() {
        if (!started) {
            return -1;
        }
        return peakSteps;
    }

    //获取上一次缓存的步数
    public long getStoredSteps() {
        // Depends only on init having received a context, not on started, so it still works after
        // stop.
        if (context != null) {
            return StepStorage.getStoredSteps(context);
        }
        return -1;
    }

    /**
     * 计步配置项
     */
    public static class StepConfig {
        //低功耗模式
        public boolean lowPowerMode = false;
        //是否启用重启自恢复机制
        public boolean bootRestore = false;
    }


}
