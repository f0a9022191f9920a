/*
 * Forwards each logout to one registered action; setAction must run before any onLogout.
 */
package app.bootstrap

import app.logout.CallbackSource
import app.logout.LogoutCause

class LogoutListener() : CallbackSource {
    private lateinit var action: () -> Unit

    fun setAction(block: () -> Unit) {
        this.action = block
    }

    override fun onLogout(logoutCause: LogoutCause) {
        action()
    }
}
