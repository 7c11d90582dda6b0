package com.solrato.core.ubt.data.store

import com.solrato.base.rx.EmptyAction
import com.solrato.base.rx.EmptySubscribeConsumer
import com.solrato.base.rx.FallbackTransformer
import com.solrato.base.rx.LogErrorConsumer

/* The parts of the stores' start-up streams (see base.rx): building the device data may fail and
   is then only logged. */
typealias DeviceInfoTransformer<T> = FallbackTransformer<T>
typealias DeviceInfoErrorConsumer = LogErrorConsumer
typealias DeviceInfoCompleteAction = EmptyAction
typealias DeviceInfoSubscribeConsumer = EmptySubscribeConsumer
typealias OtherInfoTransformer<T> = FallbackTransformer<T>
typealias OtherInfoErrorConsumer = LogErrorConsumer
typealias OtherInfoCompleteAction = EmptyAction
typealias OtherInfoSubscribeConsumer = EmptySubscribeConsumer
