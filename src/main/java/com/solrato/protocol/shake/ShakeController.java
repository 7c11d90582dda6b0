/*
 * Declares the shake-detection service reached through the router. Callers initialise it with a
 * context, start it with an optional callback, add or remove listeners, and stop it. One start
 * form also takes a debug environment value. Support, running state, vibration, sound and
 * sensitivity can be queried or set through the same interface.
 */
package com.solrato.protocol.shake;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;

import com.github.galnobex.libs.basic.router.RouterService;

import org.jetbrains.annotations.NotNull;

/**
 * 用户摇一摇模块抽象类
 */
public interface ShakeController extends RouterService {

    void init(@NotNull Context context);

    /** Starts with the build's default signal level. */
    void startWithCallback(@NotNull Context context, @Nullable ShakeCallback shakeCallback);

    void addListener(ShakeListener shakeListener);

    void removeListener(ShakeListener shakeListener);

    void start(@NotNull Context context, @Nullable ShakeCallback shakeCallback, @EDebugEnv int env);

    void stop();

    boolean isSupported();

    boolean isRunning();

    void setVibrateEnabled(boolean vibrate);

    void setSoundEnabled(boolean sound);

    /**
     * The annotation limits sensitivity to 3 through 20 inclusive, so lint flags constant
     * arguments outside that range.
     */
    void setSensitivity(@IntRange(from = 3, to = 20) int sensitivity);
}
