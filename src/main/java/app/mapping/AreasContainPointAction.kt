/*
 * Tests a point against GeoJSON-style areas, where each area is a list of polygons and each
 * polygon's first ring is its outline while the rest are holes. An empty list of areas, or one
 * holding only nulls, gives true.
 */
package app.mapping

import app.geo.GeoPoint
import com.dormeria.lib.api.v1.models.ApiArea

/**
 * Whether a point lies inside every one of the areas that are given (null entries are skipped):
 * inside one of an area's polygons and in none of that polygon's holes.
 */
class AreasContainPointAction {

    /**
     * all stops at the first area that misses, so the remaining lazy areas are never evaluated.
     */
    operator fun invoke(point: GeoPoint, areas: List<Lazy<ApiArea>?>): Boolean =
        areas.filterNotNull().all { area -> area.value.contains(point) }

    /**
     * A polygon with no rings never contains the point.
     */
    private fun ApiArea.contains(point: GeoPoint): Boolean = coordinates.any { polygon ->
        polygon.firstOrNull()?.let { point in it } == true && polygon.drop(1).none { hole -> point in hole }
    }

    /** Ray casting over a ring of [longitude, latitude] pairs. */
    private operator fun List<List<Double>>.contains(point: GeoPoint): Boolean {
        var inside = false
        var j = lastIndex
        for (i in indices) {
            val (xi, yi) = this[i]
            val (xj, yj) = this[j]
            // An edge counts only when it crosses the point's latitude, which also keeps yj - yi
            // from being zero; the point must then lie west of the crossing. Example: square
            // (0,0),(10,0),(10,10),(0,10) and point lon 5, lat 5: the east edge crosses at 10 and
            // 5 < 10 toggles, while the west edge crosses at 0 and does not, so inside is true.
            if ((yi > point.latitude) != (yj > point.latitude) &&
                point.longitude < (xj - xi) * (point.latitude - yi) / (yj - yi) + xi
            ) inside = !inside
            j = i
        }
        return inside
    }
}
