/*
 * Builds an OtherInfoEntity from the global context asynchronously at construction, then fills it
 * from UBT responses passed to update. A response arriving before the entity exists is parked in
 * responseEntity and applied once the entity is delivered on the main thread. Applying a response
 * also dispatches its bu value as a DeviceIdEntity, the type DeviceStateStore holds.
 */
package com.solrato.core.ubt.data.store

import com.github.galnobex.libs.basic.net.error.ErrorDelegateController
import com.github.galnobex.libs.basic.net.executor.RxSchedulers
import com.github.galnobex.libs.utils.config.GlobalConfigManager
import com.github.galnobex.libs.utils.log.w
import com.solrato.core.ubt.model.device.DeviceIdEntity
import com.solrato.core.ubt.model.device.OtherInfoEntity
import com.solrato.core.ubt.net.UBTResponseEntity
import com.solrato.middle.provider.DataProvider
import com.solrato.middle.provider.DataProviderManager
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.LambdaObserver

class OtherInfoStore: DataProvider<UBTResponseEntity, OtherInfoEntity?> {
    private var otherInfo: OtherInfoEntity? = null
    /**
     * Only the latest early response is kept; a second one before init overwrites the first.
     */
    private var responseEntity: UBTResponseEntity? = null

    init {
        Observable.just(GlobalConfigManager.getInstance().context)
            .map { OtherInfoEntity(it) }
            .compose(OtherInfoTransformer(true, null))
            .compose(SchedulerTransformer<OtherInfoEntity>(true))
            .observeOn(AndroidSchedulers.mainThread())
            .safeSubscribe(LambdaObserver(Consumer<OtherInfoEntity> {
                otherInfo = it
                // Replays the response that arrived before the entity was built, so early data is
                // not lost.
                responseEntity?.let { it1 -> saveResponse(it1) }
                w("==> Device Info Init Success")
            }, ErrorDelegateController.getDelegate().getErrorHandler().wrap(OtherInfoErrorConsumer()),
                OtherInfoCompleteAction(),
                OtherInfoSubscribeConsumer()))
    }

    /**
     * Returns true for any non-null response, even one only parked and not yet applied.
     */
    override fun update(value: UBTResponseEntity?): Boolean {
        value?.let { saveResponse(it) }
        return value != null
    }

    override fun getValue(): OtherInfoEntity? {
        return otherInfo
    }

    private fun saveResponse(response: UBTResponseEntity) {
        // keep the response until the info entity has been built
        if (otherInfo == null) {
            responseEntity = response
            return
        }

        // Three fields are copied, with bv stored as blackVersion; bu is not kept on the entity.
        otherInfo?.ba = response.ba
        otherInfo?.blackVersion = response.bv
        otherInfo?.buv = response.buv
        // Runs only once the entity exists, so for an early response the id is dispatched at
        // replay, on the main thread.
        DataProviderManager.getInstance().dispatch(DeviceIdEntity(response.bu))
    }

    /**
     * When enabled, adds subscribeOn with RxSchedulers' scheduler, the same as DeviceInfoStore's
     * version.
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
