package com.github.galnobex.libs.basic.lifecycle

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

/**
 * Observer of the whole app's lifecycle (registered with ObserverRegistry on the process
 * lifecycle): told when the app comes to the foreground and goes to the background.
 */
abstract class CustomerLifecycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onAppForeground() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onAppBackground() {
    }
}
