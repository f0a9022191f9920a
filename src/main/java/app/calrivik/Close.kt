package app.calrivik

/**
 * Closes the ticket shop, with the bought ticket's id, or null when nothing was bought.
 */
data class Close(
    val ticketId: String?
)
