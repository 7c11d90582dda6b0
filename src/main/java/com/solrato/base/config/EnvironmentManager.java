/*
 * Keeps one process-wide environment number and a set of debug switches. loadEnvironment fixes
 * that number in memory: builds that isMtTestBuild rejects get 0, and the others read it from the
 * solrato_env_data preferences, defaulting to 1. The is...Environment predicates compare against
 * the cached value. The setters only write preferences, so a changed environment takes effect
 * after reloadEnvironment. URL overrides, the tag and router flags and the H5 debug flag are read
 * from preferences on every call, while the app start time goes through SpHelper instead.
 */
package com.solrato.base.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntRange;

import com.github.galnobex.libs.utils.SpHelper;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.http.UserAgent;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.UserSessionHelper;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Holds the app environment (0 dev, 1 test, 2 pre-release, as the predicates below read it) and
 * debug switches, kept in the solrato_env_data preferences file.
 */
public class EnvironmentManager {


    /**
     * Preference keys in solrato_env_data; the three URL keys hold base URL overrides that the
     * getters read back, each with a default given by the caller.
     */
    public static final String ENV_KEY = "KEY_AppEnvironment_MT";
    public static final String API_KEY = "KEY_AppEnvironment_MT_URL_API";
    public static final String HYBRID_KEY = "KEY_AppEnvironment_MT_URL_HYBRID";
    public static final String MOBILE_KEY = "KEY_AppEnvironment_MT_URL_MOBILE";
    public static final String SHOW_TAG = "KEY_AppEnvironment_MT_URL_SHOWTAG";
    public static final String SHOW_ROUTER_INFO = "KEY_AppEnvironment_MT_URL_SHOW_ROUTER_INFO";
    public static final String H5_DEBUG = "KEY_AppEnvironment_MT_URL_H5_DEBUG";
    public static final String PREFERENCES_NAME = "solrato_env_data";

    /**
     * Appended to URL_KEY to form the SpHelper key for the app start time.
     */
    private static final String LAST_APP_START = "app_start";
    private static final String URL_KEY = "KEY_AppEnvironment_MT_URL";


    /**
     * Cached value read by every predicate below; it stays 0 until loadEnvironment runs.
     */
    private int environment = 0;

    private EnvironmentManager() {
    }

    public static EnvironmentManager getInstance() {
        return EnvironmentHolder.INSTANCE;
    }

    /**
     * Only builds that pass isMtTestBuild consult the stored choice; when preferences are
     * unavailable or the key is unset they fall back to 1.
     */
    public void loadEnvironment() {
        if (!isMtTestBuild()) {
            environment = 0;
        } else {
            SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                environment = 1;
            } else {
                environment = sharedPreferences.getInt(ENV_KEY, 1);
            }
        }
    }

    public static void reloadEnvironment() {
        getInstance().loadEnvironment();
    }

    public static boolean isRelease() {
        // build type is fixed at compile time
        return "release".equals("release");
    }

    /**
     * 测试版本或者 mt_test 渠道包，在应用中显示测试相关入口
     *
     * @return true: 测试版本，false: 正式版本
     */
    public static boolean isMtTestBuild() {
        // Since isRelease as shown returns true, the result depends on the channel matching
        // mt_test.
        return (!isRelease()) || ("mt_test".equals(ChannelInfo.getChannel()));
    }

    public static boolean isDebug() {
        return isMtTestBuild();
    }

    /** Release builds are pinned to 0, so 0 is the production servers. */
    public static boolean isProductionEnvironment() {
        return getInstance().environment == 0;
    }

    public static boolean isDevEnvironment() {
        return getInstance().environment == 0;
    }

    public static boolean isPreReleaseEnvironment() {
        return getInstance().environment == 2;
    }

    public static boolean isTestEnvironment() {
        return getInstance().environment == 1;
    }

    public static int getEnvironment() {
        return getInstance().environment;
    }

    /**
     * This writes asynchronously through apply and leaves the cached field unchanged, so call
     * reloadEnvironment afterwards for the predicates to see the new value. IntRange only marks
     * the expected range 0 to 2 for lint; any int is stored.
     */
    public static void setEnvironment(@IntRange(from = 0, to = 2) int environment) {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(ENV_KEY, environment).apply();
    }

    public static int getPgyBuildVersion() {
        try {
            // Looks the field up by reflection on the app BuildConfig. A missing class or field, a
            // null value that fails to unbox, or a value that is not an Integer all land in the
            // catch and yield 0.
            Field device = Class.forName("com.brimevex.mall.BuildConfig").getField("PGY_BUILD_VERSION");
            return (Integer) device.get(null);
        } catch (Exception e) {
            AppLogger.error("getPGYBuildVersion", e);
            return 0;
        }
    }

    public static void clearDataAndExit() {
        try {

            ToastUtils2.showToast("正在清理数据，请稍等！");
            clearUserData();

            // Exit is posted 200 ms later on the main looper rather than called at once, so the
            // process stays alive briefly after the toast is requested and the user data is
            // cleared.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * All steps share one try, so an exception in any step skips the steps after it and is only
     * printed. The order is: drop the profile, log out, finish the activities, delete the storage
     * folder, then clear the device id.
     */
    public static void clearUserData() {
        try {

            UserInfoModel.getInstance().setUserProfile(null);
            UserSessionHelper.logout2();
            ActivityStack.finishAll();
            File dataBaseFolder = new File(AppConstants.StoragePaths.PRIMARY_BASE_PATH);
            UserSessionHelper.deleteRecursively(dataBaseFolder);
            DeviceIdHelper.clearDeviceId();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each URL setter stores the string as given; a null put through the editor removes the key,
     * so the matching getter then returns its default.
     */
    public static void setApiUrl(String apiBaseUrl) {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(API_KEY, apiBaseUrl).apply();
    }

    public static void setHybridUrl(String hybridUrl) {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(HYBRID_KEY, hybridUrl).apply();
    }

    public static void setMobileUrl(String mobileUrl) {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(MOBILE_KEY, mobileUrl).apply();
    }


    /**
     * Returns defaultUrl when no override has been stored.
     */
    public static String getApiUrl(String defaultUrl) {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(API_KEY, defaultUrl);
    }

    public static String getHybridUrl(String defaultUrl) {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(HYBRID_KEY, defaultUrl);
    }

    public static String getMobileUrl(String defaultUrl) {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(MOBILE_KEY, defaultUrl);
    }

    /**
     * The tag and router flags default to false when never set.
     */
    public static void setShowTag(boolean show) {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(SHOW_TAG, show).apply();
    }

    public static boolean isShowTag() {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(SHOW_TAG, false);
    }

    public static void setShowRouterInfo(boolean show) {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(SHOW_ROUTER_INFO, show).apply();
    }

    public static boolean isShowRouterInfo() {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(SHOW_ROUTER_INFO, false);
    }

    /**
     * Resets UserAgent, then reads its static String field c by reflection and adds or strips the
     * " debugger" suffix. For example, "X" with true becomes "X debugger", and a second call with
     * true leaves it unchanged because of the contains check. A null value is treated as empty.
     */
    public static void setH5Debug(boolean isDebug) {
        try {
            UserAgent.reset();
            final Field c = UserAgent.class.getDeclaredField("c");
            c.setAccessible(true);
            String userAgentInfo = (String) c.get(null);
            if (null == userAgentInfo) userAgentInfo = "";
            if (!isDebug) userAgentInfo = userAgentInfo.replace(" debugger", "");
            else if (!userAgentInfo.contains(" debugger")) userAgentInfo += " debugger";
            c.set(null, userAgentInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The preference is written even when the reflection above failed and was only printed.
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(H5_DEBUG, isDebug).apply();
    }

    public static boolean isH5Debug() {
        SharedPreferences sharedPreferences = MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(H5_DEBUG, false);
    }

    public static void setAppStartTime(long currentTimeMillis) {
        // Stored through SpHelper under the concatenated key, not in the solrato_env_data file.
        SpHelper.getInstance().putLong(URL_KEY + LAST_APP_START, currentTimeMillis);
    }

    /**
     * Returns the current time when none was stored, so a first read gives the present moment.
     */
    public static long getAppStartTime() {
        return SpHelper.getInstance().getLong(URL_KEY + LAST_APP_START, System.currentTimeMillis());
    }

    /**
     * The holder class is loaded only on the first getInstance call, which gives lazy creation
     * that the JVM makes thread-safe.
     */
    private static class EnvironmentHolder {
        private static final EnvironmentManager INSTANCE = new EnvironmentManager();
    }

}
