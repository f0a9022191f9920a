/*
 * Customizes the clustering library's default renderer for station items: each single item's
 * marker gets one shared station bitmap and the item's title, while clusters keep the default
 * look.
 */
package poi

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import booking.model.StationItem
import com.dormeria.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/** Draws the places of interest with the station icon, titled with their name. */
class PoiRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<StationItem>,
) : DefaultClusterRenderer<StationItem>(context, map, clusterManager) {
    /**
     * Built once per renderer and reused for every marker; checkNotNull throws during construction
     * if the drawable cannot be loaded.
     */
    private val icon = BitmapDescriptorFactory.fromBitmap(
        checkNotNull(ContextCompat.getDrawable(context, R.drawable.map_marker_station)).toBitmap()
    )

    override fun onBeforeClusterItemRendered(item: StationItem, markerOptions: MarkerOptions) {
        markerOptions.icon(icon).title(item.title)
    }
}
