/*
 * Adapts a map point to the clustering library's item, carrying a payload string that the caller
 * reads back later.
 */
package markers

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/** A station or point of interest on the map; payload is its id, handed back when it is tapped. */
data class MarkerClusterItem(
    private val latLng: LatLng,
    private val name: String,
    val payload: String,
) : ClusterItem {
    override fun getPosition(): LatLng = latLng

    override fun getTitle(): String = name

    /**
     * A null snippet means the item offers no second line of text.
     */
    override fun getSnippet(): String? = null

    /**
     * Every item shares z-index 0.
     */
    override fun getZIndex(): Float = 0f
}
