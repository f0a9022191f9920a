/*
 * Draws single cluster items through the library's default renderer and changes only each marker's
 * icon and title; clusters keep the default look.
 */
package markers

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/** Draws each item with the icon iconFactory gives it, titled with its name. */
class MarkerClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<MarkerClusterItem>,
    private val iconFactory: (MarkerClusterItem) -> BitmapDescriptor,
) : DefaultClusterRenderer<MarkerClusterItem>(context, map, clusterManager) {

    /**
     * Runs before each unclustered item's marker is added, so iconFactory is called again every
     * time an item is drawn. The title comes from getTitle, which returns the item's name.
     */
    override fun onBeforeClusterItemRendered(item: MarkerClusterItem, markerOptions: MarkerOptions) {
        markerOptions.icon(iconFactory(item)).title(item.title)
    }
}
