package app.geo

/** A point on the map. */
data class Location(val lat: Double, val lng: Double)
