/*
 * Wraps a CoroutineScheduler built from the four constructor values so that coroutines can be
 * dispatched through it. Each dispatch path calls the scheduler first. If the scheduler throws
 * RejectedExecutionException, the same block goes to DefaultScheduler instead, so a rejection
 * never reaches the caller. close() shuts down only this instance's scheduler.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package unnamed

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

internal open class CoroutineSchedulerDispatcher(
    @JvmField val corePoolSize: Int,
    @JvmField val maxPoolSize: Int,
    @JvmField val idleWorkerKeepAliveNs: Long,
    @JvmField val schedulerName: String
) : ExecutorCoroutineDispatcher() {
    /**
     * Secondary constructor that takes the keep-alive time from IDLE_WORKER_KEEP_ALIVE_NS, so
     * callers only choose the pool sizes and the name.
     */
    constructor(
        corePoolSize: Int = CORE_POOL_SIZE,
        maxPoolSize: Int = MAX_POOL_SIZE,
        schedulerName: String = "DefaultDispatcher"
    ) : this(corePoolSize, maxPoolSize, IDLE_WORKER_KEEP_ALIVE_NS, schedulerName)

    /**
     * Created during construction from the pool fields, which are already set by the primary
     * constructor.
     */
    override var executor: CoroutineScheduler = createScheduler()

    override fun dispatch(context: CoroutineContext, block: Runnable) =
        try {
            executor.dispatch(block)
        } catch (e: RejectedExecutionException) {
            DefaultScheduler.dispatch(context, block)
        }

    /**
     * The yield path passes fair = true to the scheduler, and a rejection falls back to
     * DefaultScheduler.dispatchYield rather than to plain dispatch.
     */
    override fun dispatchYield(context: CoroutineContext, block: Runnable) =
        try {
            executor.dispatch(block, fair = true)
        } catch (e: RejectedExecutionException) {
            DefaultScheduler.dispatchYield(context, block)
        }

    fun createScheduler() =
        CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)

    /**
     * On rejection the task is still built by this executor's createTask with the given
     * TaskContext, and only queueing moves to DefaultScheduler.
     */
    fun dispatchToScheduler(block: Runnable, context: TaskContext, fair: Boolean) =
        try {
            executor.dispatch(block, context, fair)
        } catch (e: RejectedExecutionException) {
            // Rejected by the scheduler: enqueue the task on the default scheduler instead.
            DefaultScheduler.enqueue(executor.createTask(block, context))
        }

    override fun close() {
        executor.close()
    }
}
