/*
 * Calls each listener's onLogout with the same cause, in the set's order, and a listener that
 * throws stops the rest.
 */
package app.events

import app.logout.CallbackSource
import app.logout.LogoutCause

/** Passes a logout to every listener, such as the bootstrap cache's LogoutListener. */
class LogoutNotifier(private val listeners: Set<CallbackSource>) {
    fun notifyLogout(cause: LogoutCause) {
        listeners.forEach { it.onLogout(cause) }
    }
}
