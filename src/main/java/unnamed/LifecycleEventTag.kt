package unnamed

/** The lifecycle library's event annotation for reflective observers, under the name the app's code uses. */
typealias LifecycleEventTag = androidx.lifecycle.OnLifecycleEvent
