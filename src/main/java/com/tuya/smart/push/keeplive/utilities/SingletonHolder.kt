/*
 * Lazily creates one instance of T from the argument of the first call. Double-checked locking on
 * the holder means concurrent first calls build it once, and later arguments are ignored.
 */
package com.tuya.smart.push.keeplive.utilities

/**
 * return instance is known as not-null !!!
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    /**
     * Volatile so the unlocked fast-path read sees a fully published instance.
     */
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!.invoke(arg)
                instance = created
                // Releases the creator lambda and whatever it captured. It is never called again
                // because instance is already set.
                creator = null
                created
            }
        }
    }

    /**
     * Same locking as getInstance, but the creator reference is kept.
     */
    fun getInstance2(arg: A): T {
        var i = instance
        if (i == null) {
            synchronized(this) {
                i = instance
                if (i == null) {
                    i = creator!!.invoke(arg)
                    instance = i
                }
            }
        }
        return i!!
    }
}
