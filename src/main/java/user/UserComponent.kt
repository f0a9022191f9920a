/*
 * Exposes the signed-in user's backend service and logout notifier through a companion instance,
 * which must be assigned before first use.
 */
package user

import app.api.IokiService
import app.events.LogoutNotifier

/**
 * Part of the root graph: the signed-in user's backend and logout.
 */
interface UserComponent {
    val service: IokiService

    fun logoutNotifier(): LogoutNotifier

    companion object {
        lateinit var instance: UserComponent
    }
}
