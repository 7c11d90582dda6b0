/*
 * Counts strong accelerometer readings and calls onShake when enough of them fall close together.
 * start and stop switch counting on and off and empty the recorded hits. onSensorChanged drops
 * readings while stopped, below the threshold or inside the quiet time after the last shake, then
 * records the rest and keeps only those within the window.
 */
package com.solrato.middleware.shake.common

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import io.reactivex.functions.Action

/**
 * Reports a shake: at least [SHAKES] strong movements (acceleration beyond [threshold] m/s²
 * apart from gravity) within [WINDOW_MS]. After a shake it waits [QUIET_MS] before counting again.
 */
class ShakeDetector(private val onShake: Action, private val threshold: () -> Int) : SensorEventListener {

    companion object {
        private const val SHAKES = 3
        private const val WINDOW_MS = 1000L
        private const val QUIET_MS = 2000L
    }

    @Volatile
    private var stopped = true
    private val hits = ArrayList<Long>()
    private var lastShake = 0L

    fun start() {
        hits.clear()
        stopped = false
    }

    fun stop() {
        stopped = true
        hits.clear()
    }

    fun isStopped(): Boolean = stopped

    override fun onSensorChanged(event: SensorEvent) {
        if (stopped || event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // Magnitude minus standard gravity: a device lying still reads about 9.81 and gives a
        // force near 0. threshold is called again for each reading, so its value may change while
        // running.
        val force = Math.sqrt((x * x + y * y + z * z).toDouble()) - 9.81
        if (force < threshold()) return
        val now = System.currentTimeMillis()
        if (now - lastShake < QUIET_MS) return
        hits.add(now)
        // Hits older than WINDOW_MS are dropped; e.g. hits at 0, 400 and 900 ms make three and
        // fire, while 0, 600 and 1200 keep only two.
        hits.removeAll { now - it > WINDOW_MS }
        if (hits.size >= SHAKES) {
            hits.clear()
            // Starts the quiet time; lastShake begins at 0, so the first shake is never held back.
            lastShake = now
            onShake.run()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
