/*
 * Abstract Flow whose subclasses must implement collect for each collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class FlowProducer<T> : Flow<T> {
    abstract override suspend fun collect(collector: FlowCollector<T>)
}
