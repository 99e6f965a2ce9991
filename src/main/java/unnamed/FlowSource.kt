/*
 * Abstract covariant Flow whose subclasses must implement collect themselves.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class FlowSource<out T> : Flow<T> {
    abstract override suspend fun collect(collector: FlowCollector<T>)
}
