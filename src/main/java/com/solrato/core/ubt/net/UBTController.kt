/*
 * Builds and posts one signed report. report first checks that a channel id and a device info
 * provider exist. It then joins the JSON of every ADeviceEntity provider with the optional params
 * and signs that, together with the data string, using the configured key. The signed bytes become
 * the POST body, and the X-Sign header is built from a nonce, a timestamp, the body and the
 * channel id. The controller keeps no state of its own; every input is read from
 * DataProviderManager and UbtConfig at call time.
 */
package com.solrato.core.ubt.net

import android.text.TextUtils

import com.github.galnobex.libs.basic.warn.ErrorReport
import com.github.galnobex.libs.basic.net.ServiceFactory
import com.github.galnobex.libs.utils.random.RandomStringGenerator
import com.github.galnobex.libs.utils.log.w
import com.sylelix.innocommon.utils.NativeUtils
import com.solrato.core.ubt.utils.security.sign.SignUtils
import com.solrato.core.ubt.impl.UbtConfig
import com.solrato.core.ubt.model.device.ADeviceEntity
import com.solrato.core.ubt.model.device.BusinessChannelEntity
import com.solrato.core.ubt.model.device.DeviceInfoEntity
import com.solrato.middle.provider.DataProviderManager
import com.solrato.middle.provider.ProviderTypes

import io.reactivex.Observable

import okhttp3.RequestBody

class UBTController {

    /**
     * lazyInstance, instance and getLazyInstance all return one controller, created on first
     * access under a lock.
     */
    companion object {
        @get:JvmName("lazyInstance")
        val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UBTController() }

        val instance: UBTController
            get() = lazyInstance

        @JvmStatic
        fun getLazyInstance(): UBTController = lazyInstance
    }

    /**
     * Returns null without sending when isChannelReady fails, when the channel id is missing, or
     * when an exception is caught. Otherwise it returns the Observable from post.
     */
    fun report(params: String?, dataStr: String): Observable<Boolean>? {
        if (!isChannelReady()) {
            w("==> find ubt is not ready")
            return null
        }
        try {
            val stringBuilder = StringBuilder()
            // Entities are appended in providerList order, so a different order changes the signed
            // input. Entities whose get returns an empty string are skipped.
            for (provider in DataProviderManager.getInstance().providerList) {
                val entity = provider.value as? ADeviceEntity ?: continue
                val sign = entity.get()
                if (!TextUtils.isEmpty(sign)) {
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.append("")
                    }
                    stringBuilder.append(sign)
                }
            }
            // params is added only when non-empty; otherwise only the device entity JSON is
            // signed.
            val completePrivateStr: String = if (!TextUtils.isEmpty(params)) {
                stringBuilder.append("")
                    .append(params)
                stringBuilder.toString()
            } else {
                stringBuilder.toString()
            }
            val rawReportV3Str = StringBuilder()
            // An empty dataStr gives an empty string as the second signing input.
            if (!TextUtils.isEmpty(dataStr)) {
                if (rawReportV3Str.isNotEmpty()) {
                    rawReportV3Str.append("")
                }
                rawReportV3Str.append(dataStr)

            }
            val completeReportV3Str: String = rawReportV3Str.toString()
            // The same bytes serve as the request body and as input to the header signature.
            val signStr: ByteArray =
                SignUtils.sign(
                    completePrivateStr,
                    completeReportV3Str,
                    UbtConfig.getInstance().signKey
                )

            // The channel is looked up again rather than reused from isChannelReady. If the id is
            // missing now, report returns null.
            val channelId: String = DataProviderManager.getInstance().providerList.filter { provider ->
                val types = ProviderTypes.getProviderType(provider) ?: return@filter false
                if (types.size < 2) {
                    return@filter false
                }

                /*
                    target [0]=[key], [1]=[value]
                 */
                val value = ProviderTypes.toRawClass(types[1]) ?: return@filter false
                BusinessChannelEntity::class.java.isAssignableFrom(value)
            }.maxByOrNull { it.priority }?.value ?.let {
                return@let it as BusinessChannelEntity
            }?.channelId ?: return null

            return post(sign(signStr, channelId), signStr)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReport.getInstanceLazy().report(e)
        }
        return null
    }

    /**
     * Ready requires that the highest-priority BusinessChannelEntity has a non-null channelId and
     * that some DeviceInfoEntity provider has a non-null value.
     */
    private fun isChannelReady(): Boolean {
        val channelEntity = DataProviderManager.getInstance().providerList.filter { provider ->
            val types = ProviderTypes.getProviderType(provider) ?: return@filter false
            if (types.size < 2) {
                return@filter false
            }

            /*
                target [0]=[key], [1]=[value]
             */
            val value = ProviderTypes.toRawClass(types[1]) ?: return@filter false
            BusinessChannelEntity::class.java.isAssignableFrom(value)
        }.maxByOrNull { it.priority }?.value as BusinessChannelEntity? ?: return false

        if (channelEntity.channelId == null) {
            return false
        }

        val deviceInfoEntity = DataProviderManager.getInstance().providerList.filter { provider ->
            val types = ProviderTypes.getProviderType(provider) ?: return@filter false
            if (types.size < 2) {
                return@filter false
            }

            /*
                target [0]=[key], [1]=[value]
             */
            val value = ProviderTypes.toRawClass(types[1]) ?: return@filter false
            DeviceInfoEntity::class.java.isAssignableFrom(value)
        }.maxByOrNull { it.priority }?.value as DeviceInfoEntity?
        return deviceInfoEntity != null
    }

    private fun post(sign: String, point: ByteArray): Observable<Boolean> {
        // A null media type is passed, so the body carries no content type of its own.
        val body = RequestBody.create(null, point)
        return ServiceFactory.getInstance()
                .create(UbtConfig.getInstance().baseUrl, UbtApi::class.java)
                .send(mapOf("X-Sign" to sign, "accept" to "*/*", "charset" to "utf-8"), body)
                .flatMap(ResponseMapper)
    }

    private fun sign(point: ByteArray, channel: String): String {
        // The timestamp is in seconds: for example, 12345678 ms gives "12345".
        val timestamp: String = (System.currentTimeMillis() / 1000).toString()
        // 16 random characters, so each request gets a different header.
        val nonce = RandomStringGenerator.generate(16)
        // The parts are joined without separators: nonce, timestamp, the NativeUtils.a result for
        // body, timestamp and nonce, then the channel id.
        return nonce +
                timestamp +
                NativeUtils.a(point, timestamp, nonce) +
                channel
    }

}
