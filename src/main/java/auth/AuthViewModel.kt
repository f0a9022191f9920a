/*
 * Passes on only the session's Unauthorized logout events, each mapped to Unit.
 */
package auth

import androidx.lifecycle.ViewModel
import app.logout.LogoutCause
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import session.StoredSession

/**
 * Tells the screen when the backend ended the session (HTTP 401): once to navigate, once to say so.
 */
class AuthViewModel(private val session: StoredSession) : ViewModel() {
    private fun unauthorized(): Flow<Unit> =
        session.logoutEvents.filter { it == LogoutCause.Unauthorized }.map { }

    /**
     * Each call builds a new filtered flow over the same logout events, so the navigation and
     * message collectors each see every unauthorized logout.
     */
    fun unauthorizedNavigation(): Flow<Unit> = unauthorized()

    fun unauthorizedMessages(): Flow<Unit> = unauthorized()
}
