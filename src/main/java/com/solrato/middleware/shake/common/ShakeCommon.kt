/*
 * Keeps one process-wide shake controller that feeds the accelerometer into a ShakeDetector and,
 * on a shake, stops listening and opens the shake page, handing its context to the registered
 * ShakeCallback. start must run first: it stores the SensorManager and callback, reads the
 * persisted support flag and registers a lifecycle observer that stops detection in the background
 * and tries to resume it in the foreground. Whether detection resumes depends on the support flag,
 * the persisted shake-open preference, the autoResume field and a daily shake count kept through
 * SpHelper.
 */
package com.solrato.middleware.shake.common

import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.text.format.DateUtils
import com.github.galnobex.libs.basic.debug.DebugCommon
import com.github.galnobex.libs.basic.lifecycle.CustomerLifecycleObserver
import com.github.galnobex.libs.basic.lifecycle.ObserverRegistry
import com.github.galnobex.libs.utils.SpHelper
import com.github.galnobex.libs.utils.config.GlobalConfigManager
import com.github.galnobex.libs.utils.log.RDLogger
import com.github.galnobex.libs.utils.log.i
import com.github.galnobex.libs.utils.log.w
import com.solrato.middleware.shake.bug.BugFeedbackActivity
import com.solrato.middleware.shake.ui.ShakeUi
import com.solrato.protocol.shake.ShakeCallback
import com.solrato.protocol.shake.ShakeController
import com.solrato.protocol.shake.ShakeListener
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File

class ShakeCommon :
    RDLogger,
    ShakeController {

    private var callback: ShakeCallback? = null
    private var autoResume = true
    private var sensitivity = 10
    /**
     * Defaults by build type: 1 for outPro, 2 for release and 0 otherwise; only setLevel changes
     * it afterwards.
     */
    @get:JvmName("levelValue")
    var level: Int = when (BuildConfig.BUILD_TYPE) {
        "outPro" -> 1
        "release" -> 2
        else -> 0
    }
        private set
    private var shakeSupported = true
        private set
    private var detector: ShakeDetector? = null
    private var sensorManager: SensorManager? = null
    private var foreground = false
    private var listener: ShakeListener? = null
    private var lifecycleObserver: LifecycleObserver? = null

    companion object {
        @JvmStatic
        val instance: ShakeCommon by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShakeCommon() }
    }

    override fun init(context: Context) {
        startWithCallback(context, null)
    }


    override fun startWithCallback(application: Context, shakeCallback: ShakeCallback?) {
        // -1 falls outside 0..2, so setLevel keeps the build-type default level.
        start(application, shakeCallback, -1)
    }

    override fun start(
        application: Context,
        shakeCallback: ShakeCallback?,
        sensitivityLevel: Int
    ) {
        setLevel(sensitivityLevel)
        val context = application.applicationContext
        val sensorService = context.getSystemService(Context.SENSOR_SERVICE)
        if (sensorService is SensorManager) {
            sensorManager = sensorService
        }
        // A null callback keeps any earlier one, so calling init after startWithCallback does not
        // drop it.
        if (shakeCallback != null) {
            callback = shakeCallback
        }
        // Defaults to true until setSoundEnabled has stored a value.
        shakeSupported = SpHelper.getInstance()
            .getBoolean("sp_key_shake_support", true)
        registerLifecycle()
    }

    private fun registerLifecycle() {
        // Registers at most once; on failure the field goes back to null so a later start can try
        // again.
        if (lifecycleObserver == null) {
            lifecycleObserver = object : CustomerLifecycleObserver() {
                override fun onAppBackground() {
                    foreground = false
                    stopDetection()
                }

                override fun onAppForeground() {
                    foreground = true
                    // Passing false resumes only if the shake-open preference is unset or true, so
                    // a stop() survives app switches.
                    setVibrateEnabled(false)
                }
            }
            try {
                ObserverRegistry.getLazyInstance().register(lifecycleObserver!!)
            } catch (ex: Exception) {
                lifecycleObserver = null
            }
        }
    }

    private fun setLevel(newLevel: Int) {
        //最高不能超过2 ，2是闹铃，1是震动，0是没有提示
        if (newLevel in 0..2) {
            // Release builds keep their default level of 2 whatever is requested.
            if (BuildConfig.BUILD_TYPE == "release") {
                return
            }
            level = newLevel
        }
    }

    fun getLevel(): Int = level

    fun getSensitivity(): Int = sensitivity

    override fun setSensitivity(value: Int) {
        // Clamps into 3..20, so 25 becomes 20 and 1 becomes 3; the detector gets a lambda that
        // returns this field, not a copy of the value.
        when {
            value < 3 -> sensitivity = 3
            value > 20 -> sensitivity = 20
            else -> sensitivity = value
        }
    }

    override fun isRunning(): Boolean {
        // Without a SensorManager from start, or without an accelerometer, this is false whatever
        // the support flag says.
        return shakeSupported && hasSensor()
    }

    override fun setSoundEnabled(enabled: Boolean) {
        i("==> shake change support $shakeSupported to $enabled")
        shakeSupported = enabled
        SpHelper.getInstance()
            .putBoolean("sp_key_shake_support", shakeSupported)
        DebugCommon.getInstance4().setEnabled(enabled)

        if (!shakeSupported) {
            stopDetection()
        } else {
            setVibrateEnabled(false)
        }
    }

    override fun addListener(newListener: ShakeListener?) {
        listener = newListener
    }

    override fun removeListener(oldListener: ShakeListener?) {
        listener = null
    }

    override fun setVibrateEnabled(enabled: Boolean) {
        // True when the caller forces it, when the preference was never written, or when it was
        // last written true; the preference is then stored as true.
        val shakeOpen =
            enabled || !SpHelper.getInstance().contains("sp_key_shake_open") ||
                SpHelper.getInstance().getBoolean("sp_key_shake_open")
        if (shakeOpen) {
            SpHelper.getInstance().putBoolean("sp_key_shake_open", true)
            if (autoResume) {
                resumeFrom("start")
            }
        }
    }

    override fun isSupported(): Boolean {
        return detector?.isStopped() == false
    }

    override fun stop() {
        stopDetection()
        // Storing false keeps lifecycle events and setVibrateEnabled(false) from resuming until
        // something passes true.
        SpHelper.getInstance().putBoolean("sp_key_shake_open", false)
        listener?.onStateChanged(true)
    }

    /** Stops detecting now; the app's next return to the foreground starts it again. */
    fun stopOnBackground() {
        stopDetection()
        autoResume = true
    }

    private fun stopDetection() {
        // The detector is unregistered and stopped but kept, and resumeFrom reuses it.
        if (detector != null) {
            sensorManager?.unregisterListener(
                detector!!,
                sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            )
            detector!!.stop()
        }
        i("==> Shake Stop ${detector?.isStopped()}")
    }

    fun resumeFrom(from: String = "unknown") {
        i("==> Shake resume trigger from [$from]")
        // Once today's remaining count is zero nothing starts, and autoResume is left as it was.
        if (getShakeLimit() <= 0) {
            return
        }
        if (sensorManager != null && isRunning()) {
            val accelerometer: Sensor? = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            // Created once and reused; its Action runs jumpToPage on a shake.
            if (detector == null) {
                detector = ShakeDetector(Action { jumpToPage() }) { sensitivity }
            }
            detector?.let {
                it.start()
                sensorManager!!.registerListener(
                    it, accelerometer,
                    SensorManager.SENSOR_DELAY_UI
                )
            }
        }
        // Set even when no sensor could be registered, so later foreground events keep retrying.
        if (!autoResume) {
            autoResume = true
        }
    }

    private fun hasSensor(): Boolean {
        if (null == sensorManager) return false
        return sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
    }

    fun sendEvent(context: Context, action: Int, status: Int) {
        this.callback?.onEvent(context, action, status)
    }

    fun handleIntent(intent: Intent?): List<String>? {
        return this.callback?.parseIntent(intent)
    }

    fun startBugReport(file: File?, context: Context?) {
        w("==> Bug Report Ui trigger ${file?.absolutePath} - ${file?.exists()} - ${file?.length()}")
        val actualContext: Context = context ?: GlobalConfigManager.getInstance().getContext()
        val intent = Intent(actualContext, BugFeedbackActivity::class.java)
        // With no caller context the app-wide context is used, and starting an activity from a
        // non-activity context needs a new task.
        if (context == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (file != null) {
            intent.putExtra("bug_intent_file_name", file.absolutePath)
        }
        actualContext.startActivity(intent)
    }

    fun showMessage(context: Context, msg: String) {
        callback?.showMessage(context, msg)
    }

    fun dispatch() {
        callback?.dispatch()
    }

    /** [getShakeLimit] and [getShakeParams] as properties. */
    @get:JvmName("shakeLimitValue")
    val shakeLimit: Int get() = getShakeLimit()

    @get:JvmName("shakeParamsValue")
    val shakeParams: Map<String, String> get() = getShakeParams()

    fun getShakeLimit(): Int {
        //限制次数
        val oldTime =
            SpHelper.getInstance().getLong("sp_key_shake_limit_time", System.currentTimeMillis())
        val day = DateUtils.isToday(oldTime)
        val legalCount = 20
        // A count stored on an earlier day is ignored: a 0 recorded yesterday still yields 20
        // today.
        return if (day) {
            SpHelper.getInstance().getInt("sp_key_shake_limit_count", legalCount)
        } else {
            legalCount
        }
    }

    fun recordShakeCount(count: Int) {
        // The timestamp stored with the count is what getShakeLimit uses to decide whether the
        // count belongs to today.
        SpHelper.getInstance().putInt("sp_key_shake_limit_count", count)
        SpHelper.getInstance().putLong(
            "sp_key_shake_limit_time",
            System.currentTimeMillis()
        )
        // At zero, stop also closes the shake-open preference, on top of resumeFrom refusing to
        // start.
        if (count <= 0) {
            stop()
        }
    }

    fun getShakeParams(): Map<String, String> {
        return this.callback?.getParams() ?: emptyMap()
    }

    private fun jumpToPage() {
        i("==> Shake 触发页面跳转")
        stopDetection()
        ShakeUi.startPage(Consumer<Context> {
            callback?.onShake(it, -1)
        })
        // Keeps the next foreground return from resuming detection; stopOnBackground or a direct
        // resumeFrom set it back to true.
        autoResume = false
    }
}
