package booking.effects

/** The action of a back press that leaves the booking. */
data object BackButtonPressed
