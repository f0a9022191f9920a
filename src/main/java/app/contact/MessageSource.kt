/*
 * Screens collect updates to show each message as text.
 */
package app.contact

import kotlinx.coroutines.flow.Flow

/** The messages a [MessageSink] took, for the screen that shows them. */
interface MessageSource {
    val updates: Flow<String>
}
