/*
 * Applies buffer settings to a SharedFlow. Capacity RENDEZVOUS or -3 with SUSPEND returns the same
 * flow unchanged. Any other combination wraps it in a BufferedSharedFlow with the given context,
 * capacity and policy. NO_VALUE is a shared marker symbol.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

@JvmField
internal val NO_VALUE = Symbol("NO_VALUE")

public fun <T> SharedFlow<T>.buffer(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
): Flow<T> {
    if (capacity == Channel.RENDEZVOUS || capacity == -3) {
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            return this
        }
    }
    return BufferedSharedFlow(this, context, capacity, onBufferOverflow)
}
