package app.geo

import java.io.Serializable

/** A point on the map. */
data class GeoPoint(val latitude: Double, val longitude: Double) : Serializable
