package com.solrato.middle.provider

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/*
 * desc   : Provider 数仓 实现泛型类型获取
 */

/**
 * type类型转Class类
 *
 * @param rawType 源类型
 * @return target type
 */
fun toRawClass(rawType: Type): Class<*>? {
    // A plain Class is returned as is. A parameterized type gives its raw class, for example
    // List<String> becomes List. Anything else gives null.
    return if (rawType is Class<*>) {
        rawType
    } else {
        if (rawType is ParameterizedType) {
            val rawType2 = rawType.rawType
            if (rawType2 is Class<*>) {
                rawType2
            } else null
        } else {
            null
        }
    }
}

/**
 * 获取 数据仓库类型
 *
 * @receiver 数仓对象
 * @return array type
 */
/** The same helpers, called as ProviderTypes.x(...) or on a type or store. */
object ProviderTypes {
    @JvmStatic
    fun getProviderType(provider: DataProvider<*, *>): Array<Type>? = provider.getProviderType()

    @JvmStatic
    fun toRawClass(rawType: Type): Class<*>? = com.solrato.middle.provider.toRawClass(rawType)
}

@JvmName("typeToRawClass")
fun Type.toRawClass(): Class<*>? = toRawClass(this)

fun DataProvider<*, *>.getProviderType(): Array<Type>? {
    // Only the first directly declared interface is read. Interfaces inherited from a superclass
    // are not seen, so such a provider yields null.
    val items = javaClass.genericInterfaces
    return if (items.isNotEmpty() && items[0] is ParameterizedType)
        (items[0] as ParameterizedType).actualTypeArguments else null
}
