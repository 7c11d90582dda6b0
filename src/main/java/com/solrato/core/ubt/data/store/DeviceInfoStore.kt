/*
 * Builds a DeviceInfoEntity from the global context once, at construction, and keeps it for
 * getValue. The entity passes through DeviceInfoTransformer and is stored by update on the main
 * thread. Until that delivery getValue returns null, so readers must handle a missing entity.
 */
package com.solrato.core.ubt.data.store

import com.github.galnobex.libs.basic.net.error.ErrorDelegateController
import com.github.galnobex.libs.basic.net.executor.RxSchedulers
import com.github.galnobex.libs.utils.config.GlobalConfigManager
import com.github.galnobex.libs.utils.log.w
import com.solrato.core.ubt.model.device.DeviceInfoEntity
import com.solrato.middle.provider.DataProvider
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.LambdaObserver

class DeviceInfoStore : DataProvider<DeviceInfoEntity, DeviceInfoEntity?> {
    /**
     * Null before the asynchronous init delivers, or after update is passed null.
     */
    private var deviceInfo: DeviceInfoEntity? = null

    init {
        // The context is read on the constructing thread when just runs; the map and
        // DeviceInfoTransformer run on RxSchedulers' scheduler via SchedulerTransformer, and
        // observeOn moves the consumer to the main thread.
        Observable.just(GlobalConfigManager.getInstance().context)
            .map { DeviceInfoEntity(it) }
            .compose(DeviceInfoTransformer(true, null))
            .compose(SchedulerTransformer<DeviceInfoEntity>(true))
            .observeOn(AndroidSchedulers.mainThread())
            .safeSubscribe(LambdaObserver(Consumer<DeviceInfoEntity> {
                update(it)
                w("==> Device Info Init Success")
            }, ErrorDelegateController.getDelegate().getErrorHandler().wrap(DeviceInfoErrorConsumer()),
                DeviceInfoCompleteAction(),
                DeviceInfoSubscribeConsumer()))
    }

    /**
     * Replaces the held entity outright, null included, and always reports success.
     */
    override fun update(value: DeviceInfoEntity?): Boolean {
        deviceInfo = value
        return true
    }

    override fun getValue(): DeviceInfoEntity? {
        return deviceInfo
    }

    /**
     * When enabled, adds subscribeOn with RxSchedulers' scheduler; otherwise returns the stream
     * unchanged.
     */
    class SchedulerTransformer<T>(private val enabled: Boolean) : ObservableTransformer<T, T> {
        override fun apply(observable: Observable<T>): ObservableSource<T> {
            return applySchedulers(observable)
        }

        fun applySchedulers(observable: Observable<T>) : Observable<T> {
            return if (enabled) {
                observable.subscribeOn(RxSchedulers.getScheduler())
            } else {
                observable
            }
        }
    }
}
