package com.github.galnobex.libs.utils.lifecycle

/**
 * The name feedback code uses for an ILifeCycleProvider.
 */
interface LifecycleProvider : ILifeCycleProvider
