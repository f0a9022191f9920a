/*
 * Holds a lateinit instance, and reading it before it is assigned throws.
 */
package app.events

interface EventComponent {
    fun eventSource(): EventSource

    companion object {
        lateinit var instance: EventComponent
    }
}
