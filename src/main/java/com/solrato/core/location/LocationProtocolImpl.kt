/*
 * Connects the app's location service to the AMap location client and to the shared data
 * providers. `init` registers two providers and a lifecycle observer; the observer starts a
 * polling timer when the app comes to the foreground and disposes it when the app goes to the
 * background. Each timer tick checks the coarse location permission, then either creates
 * `initFlag` or, once it exists, asks for a one-shot location unless the last success is newer
 * than the configured threshold. A successful fix is pushed into the best-matching provider and
 * reported to the UBT tracker. The public `requestLocation` adds a permission prompt and a
 * one-time location-settings dialog in front of the same one-shot request.
 */
package com.solrato.core.location

import android.Manifest
import android.app.Dialog
import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.support.v4.content.PermissionChecker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol
import com.github.galnobex.libs.basic.lifecycle.CustomerLifecycleObserver
import com.github.galnobex.libs.basic.lifecycle.ObserverRegistry
import com.github.galnobex.libs.basic.net.error.ApiError
import com.github.galnobex.libs.basic.net.executor.RxSchedulers
import com.github.galnobex.libs.basic.warn.ErrorReport
import com.github.galnobex.libs.basic.router.RouterManager
import com.github.galnobex.libs.utils.SpHelper
import com.github.galnobex.libs.utils.config.GlobalConfigManager
import com.github.galnobex.libs.utils.display.DensityUtils
import com.github.galnobex.libs.utils.log.i
import com.github.galnobex.libs.utils.log.w
import com.solrato.core.location.databinding.LocLocationServiceDialogBinding
import com.solrato.middle.provider.DataProviderManager
import com.solrato.middle.provider.ProviderTypes
import com.solrato.middle.provider.toRawClass
import com.solrato.middleware.permission.PermissionRequester
import com.solrato.protocol.location.LocationOptions
import com.solrato.protocol.location.LocationService
import com.solrato.protocol.location.LocationVO
import com.solrato.protocol.ubt.UbtTracker
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * `initFlag` is shared by every path: it is uninitialized until permission is known or granted,
 * and its `time` holds the moment of the last successful fix, with 0 meaning none yet.
 */
class LocationProtocolImpl : LocationService {

    /**
     * Built once and reused by later `init` calls; it is reset to null only when registration
     * throws.
     */
    private var lifecycleObserver: LifecycleObserver? = null
    /**
     * Holds the running polling subscription while the app is in the foreground; `disposeTimer`
     * disposes it and clears it.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Written only by `ensureInitialized`; `startLocationIfReady` refuses to run until it exists,
     * and the success callback updates its `time` only when it exists.
     */
    private lateinit var initFlag: InitFlag

    /**
     * `require` throws `IllegalArgumentException` for a null context; with null options the
     * overload below registers providers and the observer but skips the listener setup.
     */
    override fun init(context: Context?) {
        require(context != null) { "Context can not be null in client init" }
        init(context, null)
    }

    fun init(context: Context, options: LocationOptions?) {
        // Both register results are Booleans; for example true and false produce the report
        // "Options Register[true] - Location[false]". The report is sent only while `initFlag` has
        // not yet been created.
        val userIdP = DataProviderManager.getInstance().register(LocationOptionsStore())
        val commodityInfoP = DataProviderManager.getInstance().register(LocationHolder())

        w("==> Location#init $userIdP - $commodityInfoP")

        if (!(userIdP && commodityInfoP) && !::initFlag.isInitialized) {
            ErrorReport.getInstanceLazy()
                .report(LocationCustomerException("Options Register[$userIdP] - Location[$commodityInfoP]"))
        }

        // Returns at once when options are null, so no permission request is made from here.
        setLocationListener(options)

        // Runs on every `init`; the same observer object is registered again rather than a new one
        // being built.
        registerLifecycleObserver()
    }

    /**
     * Starts permission and initialization handling first, then hands the options to the
     * highest-priority provider whose first type argument accepts `LocationOptions`.
     */
    override fun setLocationListener(options: LocationOptions?) {
        if (options == null) {
            return
        }
        i("==> Location#updateLocationOptions ${options.interval} ")
        // Location starts with its options (after the agreement), so the first-run permission
        // request is made here rather than at init, which the first location read may run early.
        initOnStart(GlobalConfigManager.getInstance().getContext())

        // the provider whose input type accepts location options with the highest priority
        val locationOptionsProvider =
            DataProviderManager.getInstance().getProviderList().filter { provider ->
                val type =
                    ProviderTypes
                        .getProviderType(provider)
                // A provider matches only if it reports at least two type arguments and the raw
                // class of the first is `LocationOptions` or a subtype of it; a null raw class
                // counts as no match.
                val isOptionsType =
                    type != null &&
                        type.size >= 2 &&
                        type[0].toRawClass()?.let { LocationOptions::class.java.isAssignableFrom(it) } ?: false
                // `maxByOrNull` gives null for an empty list, and on equal priorities it keeps the
                // earliest provider in list order.
                isOptionsType
            }.maxByOrNull { provider -> provider.priority() }

        // When no provider matches, the options are dropped without any report.
        locationOptionsProvider?.update(options)
    }

    /**
     * Selects by the second type argument, the provider's result type, and returns its value. The
     * `as LocationVO?` cast throws if a matched provider holds a non-null value of another type.
     */
    override fun getLocation(): LocationVO? {
        val locationVOProvider =
            DataProviderManager.getInstance().getProviderList().filter { provider ->
                val type =
                    ProviderTypes
                        .getProviderType(provider)
                val isResultType =
                    type != null &&
                        type.size >= 2 &&
                        type[1].toRawClass()?.let { LocationVO::class.java.isAssignableFrom(it) } ?: false
                isResultType
            }.maxByOrNull { provider -> provider.priority() }

        return locationVOProvider?.value() as LocationVO?
    }

    override fun requestLocation(
        context: Context,
        onNext: Consumer<LocationVO>,
        onDenied: Action?,
        onError: Consumer<ApiError>?,
        desc: String?
    ) {
        // Asks for coarse location with a guide to settings; on grant it either locates or shows
        // the settings dialog, and on denial it runs `onDenied`.
        PermissionRequester
            .Builder
            .create()
            .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
            .setGuideToSettings(true)
            .build()
            .requestPermissionsFull(
                context,
                Consumer { _ ->
                    if (shouldShowLocationDialog(context)) {
                        // Reached when the dialog was already shown once, or when the GPS or
                        // network provider is enabled.
                        requestLocation(context, onNext, onError)
                    } else {
                        // Providers are off and the dialog has never been dismissed, so no
                        // location is requested on this path.
                        showLocationDialog(context, onDenied)
                    }
                },
                Consumer { _ -> onDenied?.run() },
                Consumer { _ -> },
                Function { _ -> desc },
                onDenied
            )
    }

    /**
     * Once the dialog flag is stored, this returns true without checking the providers. After the
     * first dialog, a request with location turned off therefore goes straight to the AMap client.
     */
    private fun shouldShowLocationDialog(context: Context): Boolean {
        val isShow = SpHelper.getInstance().getBoolean("LOCATION_DIALOG_FIRST_KEY", false)
        return if (isShow) {
            true
        } else {
            isGpsEnabled(context)
        }
    }

    /**
     * Called only from the dialog's dismiss listener, so the flag is stored only after the dialog
     * actually closes.
     */
    private fun saveDialogShownFlag() {
        SpHelper.getInstance().putBoolean("LOCATION_DIALOG_FIRST_KEY", true)
    }

    private fun showLocationDialog(
        context: Context,
        action: Action?
    ) {
        // If binding fails, the method returns before the dialog is shown and the action never
        // runs.
        val locationServiceDialog = Dialog(context, R.style.rs_default_dialog)
        val binding = DataBindingUtil
            .bind<LocLocationServiceDialogBinding>(
                LayoutInflater.from(context)
                    .inflate(R.layout.loc_location_service_dialog, null, false)
            )
            ?: return
        // Fixes the width at 260 dp converted to pixels and lets the height wrap the content.
        val layoutParams =
            ViewGroup.LayoutParams(DensityUtils.dp2px(260f), ViewGroup.LayoutParams.WRAP_CONTENT)
        locationServiceDialog.setCancelable(true)
        locationServiceDialog.setContentView(
            binding.root,
            layoutParams
        )
        // Runs on every way of closing the dialog: cancel, confirm, back or a touch outside it,
        // since it is cancelable. Each path stores the flag and runs the caller's denied action.
        locationServiceDialog.setOnDismissListener {
            saveDialogShownFlag()
            action?.run()
        }
        // Clicks are routed by view id; any other id is ignored.
        binding.clickListener = View.OnClickListener {
            when (it.id) {
                R.id.id_loc_cancel -> locationServiceDialog.dismiss()
                R.id.id_loc_confirm -> {
                    // Settings open before the dismiss, and the dismiss listener still runs the
                    // denied action afterwards.
                    startLocationSettingsIntent(context)
                    locationServiceDialog.dismiss()
                }
                else -> {
                }
            }
        }
        locationServiceDialog.show()
    }

    private fun startLocationSettingsIntent(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * 调用定位
     */
    private fun requestLocation(
        context: Context,
        onNext: Consumer<LocationVO>,
        onError: Consumer<ApiError>?
    ) {
        //声明AMapLocationClientOption对象
        var mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationMode.Hight_Accuracy
        // 设置定位超时
        mLocationOption.httpTimeOut = 3000
        //获取一次定位结果：
        mLocationOption.isNeedAddress = true
        mLocationOption.isOnceLocation = true
        //获取最近3s内精度最高的一次定位结果：
        mLocationOption.isOnceLocationLatest = true
        mLocationOption.isLocationCacheEnable = true
        mLocationOption.isWifiScan = true

        // A static setting, so it applies to every AMap client, not only the one created below.
        AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTPS)
        // A new client is created on each call; the callback below stops and destroys it after the
        // first result, making each call a single request.
        val mlocationClient = AMapLocationClient(context)
        mlocationClient.setLocationListener {
            i("==> 高德地图 单次响应的结果为 $it")
            mlocationClient.stopLocation()
            mlocationClient.onDestroy()
            // Only a success code updates state; any other code goes straight to `onError`.
            if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                if (::initFlag.isInitialized) {
                    // This timestamp drives the throttle in `startLocationIfReady`; a failed fix
                    // leaves it unchanged, so the next poll tries again.
                    initFlag.time = System.currentTimeMillis()
                }
                val location = LocationVO(it.latitude, it.longitude, it.time)

                val poiMap = estiablishMap(it)
                if (poiMap != null) {
                    location.poi = poiMap
                }

                // Unlike `getLocation`, this checks the first type argument, and it checks in the
                // other direction: its raw class must be `LocationVO` or a supertype of it,
                // meaning the provider's input can take a `LocationVO`.
                val locationVOProvider =
                    DataProviderManager.getInstance().getProviderList().filter { provider ->
                        val type =
                            ProviderTypes
                                .getProviderType(provider)
                        val isResultType =
                            type != null &&
                                type.size >= 2 &&
                                type[0].toRawClass()?.let { it.isAssignableFrom(LocationVO::class.java) }
                                    ?: false
                        isResultType
                    }.maxByOrNull { provider -> provider.priority() }

                // The provider is updated before the caller's callback runs and before the tracker
                // report is sent.
                locationVOProvider?.update(location)
                onNext.accept(location)

                reportLocation(poiMap)
            } else {
                // Carries AMap's error text and code unchanged inside an `ApiError`.
                onError?.accept(ApiError(it.errorInfo, it.errorCode))
            }
        }
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption)
        //启动定位
        mlocationClient.startLocation()
    }

    private fun registerLifecycleObserver() {
        if (lifecycleObserver == null) {
            lifecycleObserver = object : CustomerLifecycleObserver() {

                override fun onAppForeground() {
                    schedulePolling()
                }

                override fun onAppBackground() {
                    disposeTimer()
                }
            }
        }
        try {
            // Non-null here because it was assigned just above when it was missing.
            ObserverRegistry.getLazyInstance().register(lifecycleObserver!!)
        } catch (e: Exception) {
            ErrorReport.getInstanceLazy().report(e)
            // Cleared so that the next `init` builds and registers a fresh observer.
            lifecycleObserver = null
        }
    }

    /**
     * Called on each timer tick. Without permission nothing happens. The first tick with
     * permission and no flag only creates the flag, and only later ticks call the AMap client.
     */
    private fun checkLocationOnStart() {
        val app = GlobalConfigManager.getInstance()
        val context = app.getContext()
        if (!hasLocationPermission(context)) {
            return
        }
        if (!::initFlag.isInitialized) {
            ensureInitialized()
        } else {
            startLocationIfReady(context)
        }
    }

    /**
     * The stored key defaults to true and is set false right after the request is launched,
     * whatever the user answers. The prompt is therefore made at most once while the preference is
     * kept, and a grant creates `initFlag`.
     */
    private fun requestPermissionOnFirstRun(context: Context) {
        val isFirst = SpHelper.getInstance().getBoolean("LOCATION_FIRST_KEY", true)
        if (isFirst) {
            PermissionRequester
                .Builder
                .create()
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .build()
                .requestPermissions(context, Consumer { ensureInitialized() })
            SpHelper.getInstance().putBoolean("LOCATION_FIRST_KEY", false)
        }
    }

    /**
     * Reads the options once when the timer starts, so an interval change takes effect on the next
     * foreground. The first tick fires at once because the delay is 0, and the default period is
     * 1,800,000 ms, which is 30 minutes.
     */
    private fun schedulePolling() {
        val locationOptionsProvider =
            DataProviderManager.getInstance().getProviderList().filter { provider ->
                val type =
                    ProviderTypes
                        .getProviderType(provider)
                val isOptionsType =
                    type != null &&
                        type.size >= 2 &&
                        type[1].toRawClass()?.let { LocationOptions::class.java.isAssignableFrom(it) } ?: false
                isOptionsType
            }.maxByOrNull { provider -> provider.priority() }

        val options = locationOptionsProvider?.value() as LocationOptions?
        timerDisposable = Observable.interval(
            0,
            options?.interval ?: 1800000L,
            TimeUnit.MILLISECONDS
        )
            .subscribeOn(RxSchedulers.getScheduler())
            .subscribe(Consumer<Long> { checkLocationOnStart() }, Consumer<Throwable> { })
    }

    /**
     * Disposing stops further ticks; nulling it lets `schedulePolling` store the next
     * subscription.
     */
    private fun disposeTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    /**
     * Does nothing when the flag exists; a new flag starts with time 0, meaning no fix yet.
     */
    private fun ensureInitialized() {
        if (!::initFlag.isInitialized) {
            initFlag = InitFlag(0L)
        }
    }

    private fun startLocationIfReady(context: Context) {
        if (!::initFlag.isInitialized) {
            w("==> 高德地图定位 #startLocation before init ")
            return
        }

        val currentTime = System.currentTimeMillis()
        // Milliseconds since the last success; with time 0 this is the whole epoch time, but the
        // check below ignores it in that case.
        val eclipsedTime = currentTime - initFlag.time

        val locationOptionsProvider =
            DataProviderManager.getInstance().getProviderList().filter { provider ->
                val type =
                    ProviderTypes
                        .getProviderType(provider)
                val isOptionsType =
                    type != null &&
                        type.size >= 2 &&
                        type[1].toRawClass()?.let { LocationOptions::class.java.isAssignableFrom(it) } ?: false
                isOptionsType
            }.maxByOrNull { provider -> provider.priority() }

        val options = locationOptionsProvider?.value() as LocationOptions?
        val threshold = options?.threshold

        // Without an options provider or threshold, polling never locates; each tick reports the
        // problem and returns.
        if (threshold == null) {
            ErrorReport
                .getInstanceLazy()
                .report(
                    LocationCustomerException(
                        "高德地图定位无法获取预设值,提供者[$options]-警戒线[$threshold],当前时间为[$currentTime]"
                    )
                )
            return
        }

        // For example, with a threshold of 600000 a success 300000 ms ago is skipped, while one
        // 720000 ms ago goes on to a new request.
        if (initFlag.time > 0L && eclipsedTime < threshold) {
            w("高德地图定位返回时间[$eclipsedTime]小于预设值[$threshold],当前时间为[$currentTime]")
            return
        }

        // Polling passes an empty `onNext` and no `onError`, so a fix only reaches the provider
        // and the tracker report.
        requestLocation(context, Consumer { }, null)
    }

    /**
     * Before API 23, permissions are granted at install, so the flag is created directly.
     */
    private fun initOnStart(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ensureInitialized()
        } else {
            if (hasLocationPermission(context)) {
                ensureInitialized()
            } else {
                requestPermissionOnFirstRun(context)
            }
        }
    }

    /**
     * The `LinkedHashMap` keeps the keys in insertion order; note that the key "poiid" is filled
     * from `poiName`.
     */
    private fun estiablishMap(map: AMapLocation): Map<String, String> {
        val poi: MutableMap<String, String> = LinkedHashMap()
        poi["poi_time"] = map.time.toString()
        poi["lat"] = map.latitude.toString()
        poi["lng"] = map.longitude.toString()
        poi["province"] = map.province
        poi["city"] = map.city
        poi["district"] = map.district
        poi["cityCode"] = map.cityCode
        poi["street"] = map.street
        poi["streetNum"] = map.streetNum
        poi["aoiName"] = map.aoiName
        poi["poiid"] = map.poiName
        return poi
    }

    /**
     * Looks up the tracker by router name and only logs a warning if the protocol is missing or
     * not a `UbtTracker`.
     */
    private fun reportLocation(poi: Map<String, String>?) {
        val protocol = RouterManager.getInstance().getProtocol("UBT-Report")
        if (protocol is UbtTracker) {
            val locationOptionsProvider =
                DataProviderManager.getInstance().getProviderList().filter { provider ->
                    val type =
                        ProviderTypes
                            .getProviderType(provider)
                    val isOptionsType =
                        type != null &&
                            type.size >= 2 &&
                            type[1].toRawClass()?.let { LocationOptions::class.java.isAssignableFrom(it) } ?: false
                    isOptionsType
                }.maxByOrNull { provider -> provider.priority() }

            val options = locationOptionsProvider?.value() as LocationOptions?
            val params = options?.reportParams

            // Merge order matters: configured params go in first, the poi fields then overwrite
            // any equal keys, and "type" is written last so it always wins.
            val reportMap: MutableMap<String, String> = LinkedHashMap()
            if (params != null) {
                reportMap.putAll(params)
            }
            if (poi != null) {
                reportMap.putAll(poi)
            }
            reportMap["type"] = "action.loc.success"
            protocol.report(reportMap)
        } else {
            w("==> location report can not find ubt protocol")
        }
    }

    /**
     * Returns true if either the GPS or the network provider is enabled, despite the name.
     */
    private fun isGpsEnabled(context: Context): Boolean {
        val lm =
            context.getSystemService(
                Context.LOCATION_SERVICE
            ) as LocationManager
        val gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val locationNet = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        i("==> isGspOpen $gps-$locationNet")
        return gps || locationNet
    }

    /**
     * Checks only the coarse permission, the same one that every request in this class asks for.
     */
    private fun hasLocationPermission(context: Context): Boolean {
        return PermissionChecker.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PermissionChecker.PERMISSION_GRANTED
    }

    companion object {

        @JvmStatic
        val instance: LocationProtocolImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocationProtocolImpl()
        }
    }
}
