/*
 * Builds the map overlays for a booking step: a route line plus origin and destination markers.
 * Both public functions only forward to private builders. These builders read the step through the
 * origin and destination helpers and turn the results into map tracks and marker infos.
 */
package app.booking

import text.TextResource
import app.location.Location
import commonres.ResourceIds
import app.map.ui.MapTrack
import app.map.ui.MarkerInfo
import app.map.ui.MarkerInfoData
import app.mapping3.destinationLocation
import app.mapping3.destinationStation
import app.mapping3.originLocation
import app.mapping3.originStation
import app.mapping3.toLatLng
import app.res.DrawableRes
import app.resources.DrawableResources
import app.theme.ColorRes
import booking.model.Step
import com.google.android.gms.maps.model.LatLng
import app.util.zipWith

fun routePolylines(step: Step): List<MapTrack> = buildRoutePolylines(step)

fun routeMarkers(step: Step): Pair<MarkerInfo?, MarkerInfo?> = buildStopMarkers(step)

/**
 * A line is drawn only when zipWith combines both locations. If zipWith returns null, the result
 * is an empty list rather than null.
 */
private fun buildRoutePolylines(step: Step): List<MapTrack> {
    val startLocation = originLocation(step)
    val endLocation = destinationLocation(step)
    return startLocation.zipWith(endLocation) { origin, destination ->
        buildPolyline(origin, destination)
    } ?: emptyList()
}

/**
 * The track is a dotted straight segment joining just the two points, not a road route.
 */
private fun buildPolyline(origin: Location, destination: Location): List<MapTrack> {
    val latLngPoints = listOf(origin.toLatLng(), destination.toLatLng())
    return listOf(
        MapTrack(
            color = ColorRes.ROUTE,
            isDottedTrack = true,
            points = latLngPoints
        )
    )
}

/**
 * An unknown location gets TextResource.EMPTY as its subtitle, so its marker still shows the title
 * alone.
 */
private fun Location.toMarkerSubtitle(): TextResource = when (this) {
    is Location.KnownLocation -> TextResource.of(name)
    is Location.Unknown -> TextResource.EMPTY
}

private fun buildStopMarker(
    location: Location,
    titleRes: Int,
    tintColorRes: Int,
    iconRes: Int
): MarkerInfo {
    val infoData = MarkerInfoData(
        title = TextResource.of(titleRes),
        subtitle = location.toMarkerSubtitle(),
        tintColorRes = tintColorRes,
        iconRes = iconRes
    )
    return MarkerInfo(point = LatLng(location.point.latitude, location.point.longitude), markerInfoData = infoData)
}

/**
 * Each marker is built independently, so a step with an origin station but no destination station
 * yields (originMarker, null). In the pair, the origin always comes first.
 */
private fun buildStopMarkers(step: Step): Pair<MarkerInfo?, MarkerInfo?> {
    val originStop = originStation(step)
    val originMarker = originStop?.let { station ->
        buildStopMarker(
            location = station,
            titleRes = DrawableResources.ORIGIN_TITLE,
            tintColorRes = ColorRes.ORIGIN,
            iconRes = DrawableRes.ORIGIN_ICON
        )
    }
    val destinationMarker = destinationStation(step)?.let { station ->
        buildStopMarker(
            location = station,
            titleRes = ResourceIds.DESTINATION_TITLE,
            tintColorRes = ColorRes.DESTINATION,
            iconRes = DrawableRes.DESTINATION_ICON
        )
    }
    return originMarker to destinationMarker
}
