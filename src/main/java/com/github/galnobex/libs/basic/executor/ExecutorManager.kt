/*
 * Process-wide entry point that builds two pools lazily on first use: execute goes to a
 * SafeExecutor and executeAlive to an AliveExecutor. Each pool is created once under a lock on the
 * manager, and the task is then submitted outside the lock. describe reports both pools as a
 * JSON-style string.
 */
package com.github.galnobex.libs.basic.executor

class ExecutorManager : ManagedExecutor {

    companion object {

        @JvmStatic
        @get:JvmName("lazyInstance")
        val instance: ExecutorManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ExecutorManager()
        }

        @JvmStatic
        fun getInstance(): ExecutorManager = instance

        @JvmStatic
        fun getInstance2(): ExecutorManager = instance

        /**
         * Returns the shared manager, not a string; the text summary comes from the instance
         * describe.
         */
        fun describe(): ExecutorManager = instance

    }

    private lateinit var normalPool: SafeExecutor
    private lateinit var alivePool: AliveExecutor

    /**
     * Example: {"normal":{"active":1,"queue":0,"complete":5},"alive":null} when only the normal
     * pool exists.
     */
    fun describe(): String {
        val sb = StringBuilder("{")
        if (this::normalPool.isInitialized) {
            sb.append("\"normal\":").append(normalPool.describe()).append(',')
        } else {
            sb.append("\"normal\":null,")
        }

        if (this::alivePool.isInitialized) {
            sb.append("\"alive\":").append(alivePool.describe()).append('}')
        } else {
            sb.append("\"alive\":null}")
        }

        return sb.toString()
    }

    override fun execute(command: Runnable?) {
        if (command == null) {
            return
        }
        // Locking makes concurrent first calls create a single pool instead of racing.
        synchronized(this) {
            if (!this::normalPool.isInitialized) {
                normalPool = SafeExecutor()
            }
        }
        normalPool.execute(command)
    }

    fun executeAlive(command: Runnable?) {
        if (command == null) {
            return
        }
        synchronized(this) {
            if (!this::alivePool.isInitialized) {
                alivePool = AliveExecutor()
            }
        }
        alivePool.execute(command)
    }
}
