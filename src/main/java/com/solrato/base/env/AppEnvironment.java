/*
 * Keeps one process-wide environment value, 0 or 1, that isProduction reports. loadEnvironment
 * sets it to 0 whenever isTestEnvironment is false, and otherwise reads it from the private
 * preferences file solrato_env_data, where setEnvironment writes it. The field stays at its
 * initial 0 until loadEnvironment or refresh runs, and a write only takes effect after the next
 * refresh. clearDataAndExit drops the user's data and ends the process.
 */
package com.solrato.base.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntRange;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.util.AppCleanHelper;
import com.brimevex.mall.util.ActivityStack;
import com.brimevex.mall.util.ChannelHelper;
import com.brimevex.mall.util.ToastUtils;

/**
 * <p/>
 * 应用环境配置
 */
public class AppEnvironment {

    private int environment = 0;

    private AppEnvironment() {
    }

    private static class SingletonHolder {
        private static final AppEnvironment INSTANCE = new AppEnvironment();
    }

    public static AppEnvironment getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void refresh() {
        getInstance().loadEnvironment();
    }

    public void loadEnvironment() {
        if (!isTestEnvironment()) {
            // 正式环境直接设置返回 0
            environment = 0;
        } else {
            // 测试环境下, 读取配置
            SharedPreferences defaultSharedPreferences = MainApp.getContext().getSharedPreferences("solrato_env_data", Context.MODE_PRIVATE);
            // A missing key reads as 1, so only a stored 0 selects environment 0.
            if (defaultSharedPreferences != null && defaultSharedPreferences.getInt("KEY_AppEnvironment_MT", 1) == 0) {
                environment = 0;
            } else {
                environment = 1;
            }
        }
    }

    /**
     * 是不是release 环境
     *
     * @return true 是 / false  不是
     */
    public static boolean isRelease() {
        return "release".equals("release");
    }

    /***
     * 是不是测试环境
     * @return true 是 / false  不是
     */
    public static boolean isTestEnvironment() {
        // Both operands are the same literal, so the result rests on the channel alone: true
        // exactly when the channel is mt_test.
        boolean isRelease = "release".equals("release");
        boolean isMTTestChannel = "mt_test".equals(ChannelHelper.getChannel());
        // 只有当版本是 release , 并且渠道不是 mt_test 的时候才算生产环境
        if (isRelease && !isMTTestChannel) {
            return false;
        }
        return true;
    }

    /***
     * @return  true = 环境值为 0 ,  false = 环境值为 1
     */
    public static boolean isProduction() {
        return getInstance().environment == 0;
    }

    public static void setEnvironment(@IntRange(from = 0, to = 1)int environment) {
        // apply writes asynchronously and leaves the cached field untouched; call refresh
        // afterwards for isProduction to follow the new value.
        MainApp.getContext().getSharedPreferences("solrato_env_data", Context.MODE_PRIVATE).edit().putInt("KEY_AppEnvironment_MT", environment).apply();
    }

    public static void clearDataAndExit() {
        try {
            UserInfoModel.getInstance().setUserProfile(null);
            AppCleanHelper.logout2();
            ToastUtils.showToast("正在清理数据，请稍等！");
            ActivityStack.clearSafely();
            // The exit runs 200 ms later on the main looper rather than inline; if any earlier
            // step throws, the exception is printed and the process keeps running.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
