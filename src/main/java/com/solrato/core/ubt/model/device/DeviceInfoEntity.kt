/*
 * Every field is read once, when the entity is constructed, from the given Context, the Build
 * constants and the display metrics. Gson writes each field under its short SerializedName key.
 * Being vals, the values stay a snapshot of construction time.
 */
package com.solrato.core.ubt.model.device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.gson.annotations.SerializedName

/**
 * What reports say about the device and the app: the device id, maker and model, system version,
 * screen size and density, and the app's package and version.
 */
class DeviceInfoEntity(context: Context) : ADeviceEntity() {

    @SuppressLint("HardwareIds")
    @SerializedName("did")
    val deviceId: String? = try {
        // Any exception leaves deviceId null instead of failing the construction.
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    } catch (e: Exception) {
        null
    }

    @SerializedName("br")
    val brand: String? = Build.BRAND

    @SerializedName("md")
    val model: String? = Build.MODEL

    @SerializedName("os")
    val os: String = "android"

    /**
     * This is the API level number as text, e.g. "28", not the release name.
     */
    @SerializedName("osv")
    val osVersion: String = Build.VERSION.SDK_INT.toString()

    /**
     * These are pixel sizes from the current display metrics, so they reflect the orientation at
     * construction time. density is the scale factor, such as 2.0 or 3.0.
     */
    @SerializedName("sw")
    val screenWidth: Int = context.resources.displayMetrics.widthPixels

    @SerializedName("sh")
    val screenHeight: Int = context.resources.displayMetrics.heightPixels

    @SerializedName("dpi")
    val density: Float = context.resources.displayMetrics.density

    @SerializedName("pkg")
    val packageName: String? = context.packageName

    @SerializedName("av")
    val appVersion: String? = try {
        // NameNotFoundException or any other failure leaves appVersion null, and versionName
        // itself may also be null.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }
}
