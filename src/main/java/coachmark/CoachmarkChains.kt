package coachmark

import kotlinx.coroutines.flow.Flow

/**
 * The coachmark chains of one screen: which key to reveal now, and how the user moves on.
 */
interface CoachmarkChains {
    /**
     * The key to reveal, or null to show no coachmark.
     */
    val flow: Flow<Any?>

    /**
     * Starts the chains not yet seen.
     */
    fun load()

    /**
     * Moves past the current key; a chain is stored as seen once its last key is dismissed.
     */
    fun dismissCurrent()

    /**
     * Stores the chain holding [key] as seen and drops the rest of it.
     */
    fun dismiss(key: Any)
}
