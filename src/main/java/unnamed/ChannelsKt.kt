/*
 * Turns a capacity value and an overflow policy into a concrete channel implementation. Special
 * capacity constants select a rendezvous, conflated, unlimited or default-sized array channel, and
 * any other value becomes an array channel of that size. The hidden overload keeps older callers
 * linked and delegates with SUSPEND and no undelivered-element handler.
 */
package unnamed

import kotlin.DeprecationLevel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.channels.Channel.Factory.RENDEZVOUS
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED

@Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.4.0, binary compatibility with earlier versions")
public fun <E> Channel(capacity: Int = RENDEZVOUS): Channel<E> =
    createBufferedChannel(capacity)

public fun <E> createBufferedChannel(
        capacity: Int,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
        onUndeliveredElement: ((E) -> Unit)? = null
): Channel<E> =
        when (capacity) {
            // With no buffer there is nothing to drop, so only SUSPEND keeps a true rendezvous
            // channel and any other policy falls to a one-slot ArrayChannel.
            RENDEZVOUS -> {
                if (onBufferOverflow == BufferOverflow.SUSPEND)
                    RendezvousChannel(onUndeliveredElement)
                else
                    ArrayChannel(1, onBufferOverflow, onUndeliveredElement) // support buffer overflow with buffered channel
            }
            CONFLATED -> {
                // Conflation already replaces the held element, so any policy other than SUSPEND
                // is rejected with IllegalArgumentException.
                require(onBufferOverflow == BufferOverflow.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                ConflatedChannel(onUndeliveredElement)
            }
            UNLIMITED -> UnlimitedChannel(onUndeliveredElement)
            // With a dropping policy, BUFFERED shrinks to a single slot instead of the default
            // capacity.
            BUFFERED -> ArrayChannel( // uses default capacity with SUSPEND
                    if (onBufferOverflow == BufferOverflow.SUSPEND) CHANNEL_DEFAULT_CAPACITY else 1,
                    onBufferOverflow,
                    onUndeliveredElement
            )
            else -> {
                // Example: capacity 1 with DROP_OLDEST keeps only the newest element, which is
                // what ConflatedChannel does, so it is chosen over a one-slot array.
                if (capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST)
                    ConflatedChannel(onUndeliveredElement)
                else
                    ArrayChannel(capacity, onBufferOverflow, onUndeliveredElement)
            }
        }
