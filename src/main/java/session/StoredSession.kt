/*
 * Keeps the backend token and the user id in SharedPreferences and mirrors them into a
 * BehaviorSubject, so observers of the authenticated user see every sign-in and logout. signIn and
 * onLogout are the only writers, and each one publishes currentUser() again after editing the
 * preferences. Logout causes also go out on a shared flow, and only when a token was really
 * stored.
 */
package session

import android.content.SharedPreferences
import app.auth.AuthenticatedUser
import app.auth.UserAuthRepository
import app.logout.CallbackSource
import app.logout.LogoutCause
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The signed-in session, kept in the app's preferences so it outlives the process: the backend's
 * token and the user it belongs to. A logout, such as a 401 from the backend, ends it.
 */
class StoredSession(private val preferences: SharedPreferences) : SessionStore, UserAuthRepository, CallbackSource {
    /**
     * Seeded from the preferences, so a new subscriber at once sees a session that outlived the
     * process.
     */
    private val user = BehaviorSubject.createDefault(currentUser())

    /**
     * No replay and one buffer slot, so tryEmit never suspends; a collector that subscribes later
     * does not get earlier logouts.
     */
    private val logouts = MutableSharedFlow<LogoutCause>(extraBufferCapacity = 1)

    override val authenticatedUserObservable: Observable<Optional<AuthenticatedUser>> = user

    /** Each end of the session since subscribing, with its cause. */
    val logoutEvents: Flow<LogoutCause> = logouts

    /**
     * For example, token "abc" gives "Bearer abc", and a missing token gives null.
     */
    override fun authHeader(): String? = token()?.let { "Bearer $it" }

    /**
     * Read from the preferences on every call, so it reflects any sign-in or logout already made.
     */
    fun token(): String? = preferences.getString(TOKEN, null)

    fun signIn(token: String, userId: String) {
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // new values, so currentUser() on the next line reads them.
        preferences.edit().putString(TOKEN, token).putString(USER_ID, userId).apply()
        user.onNext(currentUser())
    }

    override fun onLogout(logoutCause: LogoutCause) {
        // Read before the keys are removed, so a logout when no token is stored still clears state
        // and publishes, but emits no cause; repeated logouts emit once.
        val ended = preferences.contains(TOKEN)
        preferences.edit().remove(TOKEN).remove(USER_ID).apply()
        user.onNext(currentUser())
        if (ended) logouts.tryEmit(logoutCause)
    }

    /**
     * Yields a user only while both keys exist; a user id with no token gives an empty Optional.
     */
    private fun currentUser(): Optional<AuthenticatedUser> =
        Optional.ofNullable(preferences.getString(USER_ID, null)?.takeIf { preferences.contains(TOKEN) }?.let(::AuthenticatedUser))

    companion object {
        const val TOKEN = "session_token"
        const val USER_ID = "session_user_id"
    }
}
