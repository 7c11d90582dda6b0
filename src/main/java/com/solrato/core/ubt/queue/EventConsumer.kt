package com.solrato.core.ubt.queue

/** The event queue consumer under the name the registry imports; one class with [EventDispatcher]. */
typealias EventConsumer = EventDispatcher
