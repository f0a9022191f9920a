/*
 * Puts each station on a clustered map as one point, with its name as the title.
 */
package booking.model

import app.geo.Coordinate
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/** A place of interest on the map, clustered with its neighbours; coordinate is its extent. */
data class StationItem(val id: String, val name: String, val coordinate: Coordinate) : ClusterItem {
    /**
     * Uses the middle of the extent; for example, latitudes 52.0 and 52.2 give 52.1. Every item
     * has no snippet and the same z-index.
     */
    override fun getPosition(): LatLng = LatLng(
        (coordinate.min.latitude + coordinate.max.latitude) / 2,
        (coordinate.min.longitude + coordinate.max.longitude) / 2,
    )

    override fun getTitle(): String = name

    override fun getSnippet(): String? = null

    override fun getZIndex(): Float = 0f
}
