/*
 * Wraps a given thread so that getThread on this ThreadOwner returns it.
 */
package unnamed

class ThreadHolder(@JvmField val thread: Thread) : ThreadOwner() {
    override fun getThread(): Thread {
        return thread
    }
}
