// Stand-in for the Elnezo SDK's storage accessor (the vendor SDK is not served by any registry).
package com.elnezo.cuebiqsdk.storage.accessor

/** Reads and writes one stored value. */
interface Accessor<T> {
    fun get(): T
    fun set(value: T)
}

/** Stores the value the function makes of the current one. */
fun <T> Accessor<T>.modify(transform: (T) -> T) {
    synchronized(this) { set(transform(get())) }
}
