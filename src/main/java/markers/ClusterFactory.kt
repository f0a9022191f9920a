/*
 * Builds marker icon functions for bikes and stations; each function returns one fixed icon
 * whatever the cluster item.
 */
package markers

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.dormeria.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** The icons of the map's clustered items. */
object ClusterFactory {
    fun bikeRenderer(context: Context): (MarkerClusterItem) -> BitmapDescriptor = icon(context, R.drawable.map_marker_bike)

    fun stationRenderer(context: Context): (MarkerClusterItem) -> BitmapDescriptor = icon(context, R.drawable.map_marker_station)

    private fun icon(context: Context, drawable: Int): (MarkerClusterItem) -> BitmapDescriptor {
        // Drawn and converted once per renderer call, then shared by every item; a missing
        // drawable throws IllegalStateException here.
        val descriptor = BitmapDescriptorFactory.fromBitmap(checkNotNull(ContextCompat.getDrawable(context, drawable)).toBitmap())
        return { descriptor }
    }
}
