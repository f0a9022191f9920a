/*
 * Callers hand over plain text, and implementations decide how it reaches the user.
 */
package app.contact

/** Takes messages for the user, such as the backend's 422 messages. */
interface MessageSink {
    fun emit(message: String)
}
