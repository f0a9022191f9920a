/*
 * A fun interface, so a lambda can serve as the task.
 */
package startup

/**
 * Runs each time the app comes to the front.
 */
fun interface StartupTask {
    fun run()
}
