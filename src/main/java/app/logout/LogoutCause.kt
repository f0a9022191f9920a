/*
 * Names the two reasons a session can end, as passed to logout listeners.
 */
package app.logout

enum class LogoutCause {
    /** The backend no longer accepts the session (HTTP 401). */
    Unauthorized,

    /** The user logged out. */
    Requested,
}
