package app.geo

import kotlin.math.max
import kotlin.math.min

/** A bounding box from its south-west (min) to its north-east (max) corner. */
data class Coordinate(val min: GeoPoint, val max: GeoPoint)

/** The box that holds both boxes. */
fun Coordinate.merge(other: Coordinate): Coordinate = Coordinate(
    GeoPoint(min(min.latitude, other.min.latitude), min(min.longitude, other.min.longitude)),
    GeoPoint(max(max.latitude, other.max.latitude), max(max.longitude, other.max.longitude)),
)
