/*
 * Holds a value that may be completed once. whenAvailable runs a block immediately if the value is
 * set and otherwise queues it, and complete runs the queued blocks in order; a second complete
 * throws.
 */
package app.map

import java.util.LinkedList
import java.util.Queue

class PendingValue<T : Any> {

    private var value: T? = null
    private val pending: Queue<(T) -> Unit> = LinkedList()

    @Synchronized
    fun complete(item: T) {
        check(value == null)
        value = item
        while (!pending.isEmpty()) pending.remove().invoke(item)
    }

    @Synchronized
    fun whenAvailable(block: (T) -> Unit) {
        val current = value
        if (current != null) block(current)
        else pending.add(block)
    }
}
