/*
 * A global access point; instance is lateinit, so it must be set before any feature reads appId.
 */
package app.shared

/**
 * Part of the root graph: what features share beyond the backend and the clock.
 */
interface SharedComponent {
    /** The app's identifier, which the ticket shop sends as its products context. */
    val appId: String

    companion object {
        lateinit var instance: SharedComponent
    }
}
