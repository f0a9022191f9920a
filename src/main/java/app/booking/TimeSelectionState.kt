/*
 * Models the time choice as a closed set of three cases, so a when over it must cover each one.
 */
package app.booking

/** The now-or-later sheet: which choices the product allows, and whether they may be tapped. */
sealed class TimeSelectionState {
    /**
     * Every case carries this flag, so callers can read it without matching the case first.
     */
    abstract val enabled: Boolean

    /** Now and later. */
    data class Later(override val enabled: Boolean) : TimeSelectionState()

    /** Only a prebooked time. */
    data class Prebook(override val enabled: Boolean) : TimeSelectionState()

    /** Only now. */
    data class Now(override val enabled: Boolean) : TimeSelectionState()
}
