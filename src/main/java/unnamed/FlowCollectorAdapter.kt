/*
 * Abstract FlowCollector whose subclasses must supply their own emit.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

abstract class FlowCollectorAdapter<T> : FlowCollector<T> {

    abstract override suspend fun emit(value: T)
}
