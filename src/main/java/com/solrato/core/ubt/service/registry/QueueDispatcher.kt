package com.solrato.core.ubt.service.registry

/** The consumer registry under the name the queue workers import; one class with [EventDispatcher]. */
typealias QueueDispatcher = EventDispatcher
