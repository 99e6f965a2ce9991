/*
 * Builds debug labels from an object's class name and identity hash in hex.
 */
package unnamed

import kotlin.coroutines.Continuation

fun getSimpleClassName(obj: Any): String = obj::class.java.simpleName

fun identityHashHex(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))

fun Continuation<*>.toDebugString(): String = when (this) {
    is SuspendContinuation<*> -> toString()
    else -> runCatching {
        "${toString()}@${identityHashHex(this)}"
    }.getOrElse {
        val clazz = javaClass
        "${clazz.name}@${identityHashHex(this)}"
    }
}
