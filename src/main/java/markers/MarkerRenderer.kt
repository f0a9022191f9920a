/*
 * Lets the map SDK draw its standard info window and reports each marker whose window is built
 * through onMarkerSelected. Separately, tappedItem keeps the last item passed to onTap.
 */
package markers

import android.content.Context
import android.view.View
import app.map.ui.MarkerInfo
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * The info windows of stations and points of interest: the SDK's window with the marker's title;
 * the marker whose window opens is reported as selected.
 */
class MarkerRenderer(
    private val context: Context,
    private val onMarkerSelected: (Marker) -> Unit,
) : GoogleMap.InfoWindowAdapter {
    /** The item tapped last. */
    var tappedItem: MarkerInfo? = null
        private set

    /**
     * Overwrites any earlier item; only this method sets tappedItem.
     */
    fun onTap(item: MarkerInfo) {
        tappedItem = item
    }

    /**
     * Returning null keeps the SDK's window frame.
     */
    override fun getInfoWindow(marker: Marker): View? = null

    /**
     * Runs each time the SDK builds the window contents, so a window shown again reports its
     * marker again. Returning null afterwards leaves the default contents, which show the marker's
     * title.
     */
    override fun getInfoContents(marker: Marker): View? {
        onMarkerSelected(marker)
        return null
    }
}
