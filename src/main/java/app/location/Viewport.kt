/*
 * The map's target is either a center point with a zoom level or a box whose corners come from a
 * Coordinate.
 */
package app.location

import app.geo.Coordinate
import app.geo.GeoPoint

/** What the map shows: a point at a zoom level, or a box. */
sealed class Viewport {
    data class PointViewport(val point: GeoPoint, val zoom: Float) : Viewport()

    data class BoundsViewport(val bounds: Coordinate) : Viewport() {
        val min: GeoPoint get() = bounds.min
        val max: GeoPoint get() = bounds.max
    }
}
