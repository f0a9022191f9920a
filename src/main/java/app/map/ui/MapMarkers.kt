/*
 * Keeps the booking's markers in their own MarkerManager collection with its own info window
 * adapter, so clearing it leaves other collections on the map alone. Each update rebuilds every
 * marker, and each marker's tag holds its MarkerInfoData for the info window.
 */
package app.map.ui

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.collections.MarkerManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/** The booking's markers (origin, destination, the offer's stops) with their info windows. */
class MapMarkers(map: GoogleMap, private val context: Context, markerManager: MarkerManager) {
    private val collection = markerManager.newCollection().apply {
        setInfoWindowAdapter(MarkerInfoWindowAdapter(context))
    }

    /** The given markers replace the ones shown. */
    fun updateMarkers(markers: List<MarkerInfo>) {
        collection.clear()
        markers.forEach { info ->
            val icon = ContextCompat.getDrawable(context, info.markerInfoData.iconRes)?.toBitmap()
            collection.addMarker(
                MarkerOptions().position(info.point).apply { icon?.let { icon(BitmapDescriptorFactory.fromBitmap(it)) } }
            ).tag = info.markerInfoData
        }
    }
}
