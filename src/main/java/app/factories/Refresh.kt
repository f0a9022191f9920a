package app.factories

/** Asks the ride's knot to look at its state again (after a tip or a ticket, say). */
data object Refresh
