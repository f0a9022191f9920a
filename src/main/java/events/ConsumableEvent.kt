/*
 * The flag only goes from false to true; nothing resets it.
 */
package events

/** An event for the screen that is acted on once: whoever handles it consumes it. */
class ConsumableEvent<out T>(val value: T) {
    var isConsumed: Boolean = false
        private set

    fun consume() {
        isConsumed = true
    }
}
