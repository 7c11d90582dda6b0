/*
 * Common type for the library's executors; it adds no members to Executor.
 */
package com.github.galnobex.libs.basic.executor

import java.util.concurrent.Executor

interface ManagedExecutor : Executor
