package app.station

/** A stop of the offered ride: its id, its name and when the ride is there. */
data class Station(val id: String, val name: String, val time: String?)
