/*
 * A single hook receives the reason whenever a session ends.
 */
package app.logout

/** Told when the user is logged out, to drop what belongs to the session. */
interface CallbackSource {
    fun onLogout(logoutCause: LogoutCause)
}
