package config

/** The ticket shop's config step, as its screen calls it. */
interface TicketingActions {
    /** Continue: on to the shop step. */
    fun refresh()
}
