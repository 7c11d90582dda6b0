package com.github.galnobex.libs.basic.lifecycle

import android.arch.lifecycle.Lifecycle
import android.content.Context
import com.github.galnobex.libs.utils.lifecycle.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.ObservableTransformer

/**
 * Activity whose streams can be tied to its lifecycle, by RxLifecycle's events or by the
 * architecture-component events.
 */
abstract class RxLifecycleActivity : RxAppCompatActivity(), LifecycleProvider {

    /** This activity as a Context, for helpers that take one. */
    val context: Context
        get() = this

    override fun <T> bindUntilEvent(event: Lifecycle.Event): ObservableTransformer<T, T> {
        val activityEvent = when (event) {
            Lifecycle.Event.ON_CREATE -> ActivityEvent.CREATE
            Lifecycle.Event.ON_START -> ActivityEvent.START
            Lifecycle.Event.ON_RESUME -> ActivityEvent.RESUME
            Lifecycle.Event.ON_PAUSE -> ActivityEvent.PAUSE
            Lifecycle.Event.ON_STOP -> ActivityEvent.STOP
            else -> ActivityEvent.DESTROY
        }
        return bindUntilEvent<T>(activityEvent)
    }
}
