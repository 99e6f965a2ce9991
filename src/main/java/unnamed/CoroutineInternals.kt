package unnamed

import java.io.Closeable
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn

/*
 * The small coroutine pieces that the copies of kotlinx-coroutines internals in this package
 * (ThreadHolder, DebugStrings, SharedFlowKt, ChannelsKt, CoroutineSchedulerDispatcher) name; the
 * served kotlinx-coroutines 1.9.0 keeps its own ones internal or no longer has them. They are
 * built on its public API.
 */

/** Something that runs on one thread it owns. */
abstract class ThreadOwner {
    abstract fun getThread(): Thread
}

/** A continuation that resumes through a dispatcher; its toString names it for debugging. */
abstract class SuspendContinuation<in T>(@JvmField val delegate: Continuation<T>) : Continuation<T> {
    override val context: CoroutineContext get() = delegate.context
}

/** A unique marker value, printed by its name. */
class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

/** A shared flow collected through a buffer of its own, in the given context. */
class BufferedSharedFlow<T>(
    upstream: SharedFlow<T>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : Flow<T> {
    private val flow: Flow<T> = (upstream as Flow<T>).buffer(capacity, onBufferOverflow).flowOn(context)

    override suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)
}

/** Channels of each kind, on the served channel of that capacity. */
class RendezvousChannel<E>(onUndeliveredElement: ((E) -> Unit)?) :
    Channel<E> by Channel(Channel.RENDEZVOUS, BufferOverflow.SUSPEND, onUndeliveredElement)

class ArrayChannel<E>(capacity: Int, onBufferOverflow: BufferOverflow, onUndeliveredElement: ((E) -> Unit)?) :
    Channel<E> by Channel(capacity, onBufferOverflow, onUndeliveredElement)

class ConflatedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) :
    Channel<E> by Channel(Channel.CONFLATED, BufferOverflow.SUSPEND, onUndeliveredElement)

class UnlimitedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) :
    Channel<E> by Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, onUndeliveredElement)

/** The channel buffer that Channel.BUFFERED gives (kotlinx's own default is internal). */
internal const val CHANNEL_DEFAULT_CAPACITY: Int = 64

@JvmField
internal val CORE_POOL_SIZE: Int = maxOf(2, Runtime.getRuntime().availableProcessors())

@JvmField
internal val MAX_POOL_SIZE: Int = maxOf(CORE_POOL_SIZE, 128)

@JvmField
internal val IDLE_WORKER_KEEP_ALIVE_NS: Long = TimeUnit.SECONDS.toNanos(60)

/** What a task tells the scheduler about itself. */
internal interface TaskContext

internal object NonBlockingContext : TaskContext

internal class SchedulerTask(@JvmField val block: Runnable, @JvmField val taskContext: TaskContext) : Runnable {
    override fun run() = block.run()
}

/** A pool of worker threads named after the scheduler; rejects work once closed. */
internal class CoroutineScheduler(
    corePoolSize: Int,
    maxPoolSize: Int,
    idleWorkerKeepAliveNs: Long,
    schedulerName: String
) : Executor, Closeable {
    private val count = AtomicInteger()
    private val pool = ThreadPoolExecutor(
        corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS, LinkedBlockingQueue(),
        ThreadFactory { r -> Thread(r, "$schedulerName-worker-${count.incrementAndGet()}").apply { isDaemon = true } })

    fun dispatch(block: Runnable, taskContext: TaskContext = NonBlockingContext, fair: Boolean = false) {
        pool.execute(createTask(block, taskContext))
    }

    fun createTask(block: Runnable, taskContext: TaskContext): Runnable =
        block as? SchedulerTask ?: SchedulerTask(block, taskContext)

    override fun execute(command: Runnable) = dispatch(command)

    override fun close() {
        pool.shutdown()
    }
}

/** The process-wide scheduler the dispatchers fall back on. */
internal object DefaultScheduler {
    private val scheduler = CoroutineScheduler(CORE_POOL_SIZE, MAX_POOL_SIZE, IDLE_WORKER_KEEP_ALIVE_NS, "DefaultDispatcher")

    fun dispatch(context: CoroutineContext, block: Runnable): Unit = scheduler.dispatch(block)

    fun dispatchYield(context: CoroutineContext, block: Runnable): Unit = scheduler.dispatch(block, fair = true)

    fun enqueue(task: Runnable): Unit = scheduler.execute(task)
}
