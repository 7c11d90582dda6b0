/*
 * Each alias is only a second name. The Fetch and Download forms of a stage, and the two
 * transformer aliases, resolve to the same base.rx class, so they are interchangeable. Changing
 * that class changes both streams at once.
 */
package com.solrato.middle.dynamic.resource

import com.solrato.base.rx.EmptyAction
import com.solrato.base.rx.EmptySubscribeConsumer
import com.solrato.base.rx.FallbackTransformer
import com.solrato.base.rx.LogErrorConsumer
import com.solrato.base.rx.LogNextConsumer

/* The parts of the resource list and download streams (see base.rx): results are only logged. */
typealias AutoDownloadTransformer<T> = FallbackTransformer<T>
typealias DownloadTransformer<T> = FallbackTransformer<T>
typealias FetchNextConsumer = LogNextConsumer
typealias DownloadNextConsumer = LogNextConsumer
typealias FetchErrorHandler = LogErrorConsumer
typealias DownloadErrorHandler = LogErrorConsumer
typealias FetchCompleteAction = EmptyAction
typealias DownloadCompleteAction = EmptyAction
typealias FetchFinalErrorConsumer = EmptySubscribeConsumer
typealias DownloadFinalErrorConsumer = EmptySubscribeConsumer
