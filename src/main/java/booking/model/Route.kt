package booking.model

import app.location.Location

/** The two places of the ride; a locked route was given from outside and is not changed on the map. */
data class Route(val origin: Location?, val destination: Location?, val locked: Boolean)
