package unnamed

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * [CoroutineScope] tied to a [Lifecycle].
 */
public abstract class LifecycleCoroutineScope : CoroutineScope {
    /**
     * Lifecycle this scope is bound to, supplied by each subclass.
     */
    abstract val lifecycle: Lifecycle
}
