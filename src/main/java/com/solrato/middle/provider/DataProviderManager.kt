/*
 * A registry that routes a value to the one registered data provider whose first declared type
 * argument accepts the value. register refuses a provider whose first two type arguments equal
 * those of one it already holds. dispatch forwards only when exactly one provider matches; when
 * several match, it logs a warning and delivers nothing.
 */
package com.solrato.middle.provider

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * desc   : 数仓管理器
 */
class DataProviderManager : DataProvider<Any, Any> {

    /**
     * A copy-on-write list, so dispatch and register iterate over a snapshot and a concurrent add
     * does not break that iteration.
     */
    private val providers = CopyOnWriteArrayList<DataProvider<*, *>>()

    companion object {

        @get:JvmName("instanceValue")
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DataProviderManager() }

        @JvmStatic
        fun getInstance(): DataProviderManager = instance

        @JvmStatic
        fun getInstanceLazy(): DataProviderManager = instance
    }

    /** The registered stores, open to any value (each checks its own kind). */
    @Suppress("UNCHECKED_CAST")
    @get:JvmName("providerListValue")
    val providerList: List<DataProvider<Any, Any>>
        get() = providers as List<DataProvider<Any, Any>>

    override fun getProviders(): List<DataProvider<*, *>> {
        return getProviderList()
    }

    /**
     * A provider matches when its first type argument is the argument's class or a supertype of it.
     * A null argument returns false.
     */
    override fun dispatch(o: Any?): Boolean {
        if (o == null) return false
        // 筛选数仓 类型
        val matchProviders = providers.filter { provider ->
            val providerType = provider.getProviderType()
            // A provider whose type arguments cannot be read never matches.
            if (!providerType.isNullOrEmpty()) {
                val clazz = toRawClass(providerType[0])
                // Example: a provider whose first argument is CharSequence matches a String,
                // because subclasses and implementations are accepted.
                clazz != null && clazz.isAssignableFrom(o.javaClass)
            } else {
                false
            }
        }
        var success = false
        // 数仓存储过程中;发现同一个入参类型，对应多个provider对象
        if (matchProviders.isNotEmpty()) {
            // 发现一个入参类形因为是继承，出现被多个provider匹配
            if (matchProviders.size > 1) {
                // Several matches only produce a warning: success stays false and no provider
                // receives the value.
                Log.w(
                    "DataProviderManager",
                    "==> 数仓存储过程中;发现同一个入参类型[${o.javaClass.simpleName}]，对应多个provider对象数量为[${matchProviders.size}],请注意数仓的机制",
                    IllegalArgumentException("Repeated parameters")
                )
            } else {
                (matchProviders[0] as DataProvider<Any, Any>).apply {
                    success = dispatch(o)
                }
            }
        }
        return success
    }

    fun getProviderList(): List<DataProvider<Any, Any>> {
        return providerList
    }

    fun register(provider: DataProvider<*, *>): Boolean {
        // A provider whose type arguments cannot be read is refused and not added.
        val items = provider.getProviderType() ?: return false
        val anyMatch = providers.any { c ->
            val appointType = c.getProviderType()
            if (appointType != null && appointType.isNotEmpty()) {
                appointType[0] == items[0] && appointType[1] == items[1]
            } else {
                false
            }
        }
        if (!anyMatch) {
            providers.add(provider)
        }
        // True means the provider was added. False means it duplicated an existing provider or its
        // type arguments could not be read.
        return !anyMatch
    }
}
