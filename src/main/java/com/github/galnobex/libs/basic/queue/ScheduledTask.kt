package com.github.galnobex.libs.basic.queue

/**
 * A long-running worker loop handed to the executors (ExecutorManager.executeAlive keeps it on a
 * thread of its own).
 */
interface ScheduledTask : Runnable
