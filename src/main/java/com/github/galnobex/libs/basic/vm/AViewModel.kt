package com.github.galnobex.libs.basic.vm

import android.databinding.BaseObservable

/**
 * A bindable view model presenting data of type T.
 */
abstract class AViewModel<T> : BaseObservable()
