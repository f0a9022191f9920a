package ride.creation.viewmodel

import app.trip.TripPoint

/** A search for the place of one end of the trip; location is the station chosen so far, if any. */
data class SearchArgs(val type: TripPoint, val location: String?)
