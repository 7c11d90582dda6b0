/*
 * Loads a Properties set from the app's assets, choosing the folder by build type, and serves
 * lookups from it. init runs under a lock with a double check of loaded. It prefers a build type
 * saved earlier in SpHelper and otherwise uses buildTypeName; flavorName is only logged.
 * loadConfig reads <type>/config.properties, falls back to the root config.properties, and on
 * success sets loaded and saves the type so later runs pick the same folder. isProduct,
 * getProperty and dumpConfig all read mProps, so init must run first.
 */
package com.github.galnobex.libs.utils.config

import android.content.Context
import android.text.TextUtils
import com.github.galnobex.libs.utils.SpHelper
import com.github.galnobex.libs.utils.log.i
import com.github.galnobex.libs.utils.log.w
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Properties

/**
 * 资源 properties 配置类，用于存储特定环境的参数配置，程序会读取对应环境的配置文件<br>
 * 配置请放入 assets/$BuildType/config.properties
 */
class PropertyConfig private constructor() {
    /**
     * This is lateinit, so reading it before init assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProps: Properties
    /**
     * Stays false when no file could be opened or parsed, so a later init call tries again.
     */
    private var loaded = false
    private val lock = Any()
    private var configFileName = "config.properties"
    private var buildType = "debug"
    private var debug = true


    fun init(context: Context, debugMode: Boolean, buildTypeName: String, flavorName: String?) {
        if (!loaded) {
            synchronized(lock) {
                if (!loaded) {
                    mProps = Properties()
                    debug = debugMode
                    // With debugMode true the key is SP_KEY_BUILD_TYPE_true, so debug and release
                    // modes keep separate saved types.
                    val compileType = SpHelper.getInstance().getString("SP_KEY_BUILD_TYPE_$debug")
                    i("===> 环境切换初始化[$buildTypeName],[$flavorName],[$debugMode],cache==>[$buildType][$debug],SP[$compileType]")
                    if (!TextUtils.isEmpty(compileType)) {
                        loadConfig(context, debugMode, compileType)
                        return
                    } else {
                        loadConfig(context, debugMode, buildTypeName)
                    }
                }
            }
        }
    }

    /**
     * 判断当前环境是否是正式环境：
     * 会根据assert配置文件中的isProduct判断是否是发布环境
     *
     * @return 是否是正式环境
     */
    fun isProduct(): Boolean {
        return mProps.getProperty("isProduct", "false") == "true"
    }


    fun getProperty(key: String): String {
        return mProps.getProperty(key, "")
    }


    private fun loadConfig(context: Context, debugMode: Boolean, type: String): Boolean {
        // An empty type falls back by mode. For example, debugMode true with an empty type gives
        // "debug", so the asset path tried is debug/config.properties.
        val def = if (debugMode) {
            if (TextUtils.isEmpty(type))
                "debug"
            else {
                type
            }
        } else {
            if (TextUtils.isEmpty(type))
                "release"
            else {
                type
            }
        }
        buildType = def

        // 先尝试加载对应环境目录下的配置文件
        var inputStream: InputStream? = null
        try {
            inputStream = context.assets.open(buildType + "/" + configFileName)
        } catch (fn: FileNotFoundException) {
            w("==> assert File can not found [" + fn.message + "]")
            try {
                // 找不到配置文件则尝试读取assets根目录下的配置文件
                inputStream = context.assets.open("$configFileName")
            } catch (e: Exception) {
                //do nothing
            }
        } catch (ex: Exception) {
            //do nothing
        }
        // Clears earlier entries so keys from a previous load do not survive a reload.
        if (this::mProps.isInitialized) {
            mProps.clear()
        } else {
            mProps = Properties()
        }
        if (inputStream == null) {
            // No asset could be opened, so loaded keeps its old value, which is false on a first
            // load.
            return loaded
        }
        try {
            mProps.load(inputStream)
            loaded = true
            SpHelper.getInstance().putString("SP_KEY_BUILD_TYPE_" + debugMode, type)
            i("===> 环境切换[" + type + "]，成功读取" + buildType + "/" + configFileName + "目录下的文件")
            i("===> config配置内容打印:\n${dumpConfig()}")
        } catch (e: IOException) {
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
            }
        }

        return loaded
    }


    fun dumpConfig(): String {
        val stringBuilder = StringBuilder()
        // Properties is a Hashtable, so keys come out in hash order, not file order; non-String
        // keys are skipped.
        for (key in mProps.keys) {
            if (key is String) {
                stringBuilder.append("[$key]")
                stringBuilder.append(":")
                stringBuilder.append(mProps.getProperty(key))
                stringBuilder.append("\n")
            }
        }
        return stringBuilder.toString()
    }

    companion object {
        @JvmStatic
        val instance: PropertyConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PropertyConfig() }
    }
}
