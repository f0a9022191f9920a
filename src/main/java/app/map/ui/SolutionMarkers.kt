/*
 * Turns an offered solution into map data: two markers, pickup first and then drop-off, each with
 * its label, tint, icon and station id, and one route track between the two points.
 */
package app.map.ui

import address.AddressFormatter
import app.messages.SnackbarMessage
import app.res.DrawableRes
import app.theme.ColorRes
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiOfferedSolution
import com.google.android.gms.maps.model.LatLng
import text.TextResource

/** The pickup and drop-off of an offered solution on the map, and the line between them. */
object SolutionMarkers {

    /** The offer names its places itself; addressFormatter is kept for places given as addresses. */
    fun markersFor(solution: ApiOfferedSolution, addressFormatter: AddressFormatter): List<MarkerInfo> = listOf(
        marker(solution.pickup, SnackbarMessage.PICKER_ORIGIN_LABEL, ColorRes.ORIGIN, DrawableRes.ORIGIN_ICON),
        marker(solution.dropoff, SnackbarMessage.PICKER_DESTINATION_LABEL, ColorRes.DESTINATION, DrawableRes.DESTINATION_ICON),
    )

    /**
     * One track with only the two end points, so the map draws a straight segment from pickup to
     * drop-off.
     */
    fun routeMarkersFor(solution: ApiOfferedSolution): List<MapTrack> = listOf(
        MapTrack(ColorRes.ROUTE, true, listOf(solution.pickup.toLatLng(), solution.dropoff.toLatLng())),
    )

    /**
     * A location without a name gets an empty subtitle.
     */
    private fun marker(location: ApiLocation, title: Int, tint: Int, icon: Int) = MarkerInfo(
        location.toLatLng(),
        MarkerInfoData(TextResource.of(title), TextResource.of(location.locationName.orEmpty()), tint, icon, location.stationId),
    )

    private fun ApiLocation.toLatLng() = LatLng(lat, lng)
}
