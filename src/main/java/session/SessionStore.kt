package session

/** The signed-in session as the backend client needs it. */
fun interface SessionStore {
    /** The Authorization header value, or null while no one is signed in (the header is then left out). */
    fun authHeader(): String?
}
