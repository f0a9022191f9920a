/*
 * Draws the ride-status map: the rider's position, a vehicle marker turned by its heading, station
 * markers with bubble-shaped info windows, and solid or dotted route polylines.
 * RideStatusMapContent owns the camera state and one MarkerIconFactory, and hands that factory to
 * each marker composable. Camera moves come from the actionMapUpdate stream. User input leaves
 * only through onClick: RideAction.Map when a drag gesture starts a camera move, and
 * RideAction.OnStationClicked when a marker with a station id is tapped.
 */
package ride.status

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.ComposeMapColorScheme
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.GoogleMapComposable
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerInfoWindow
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.dormeria.lib.api.v1.models.ApiPoint
import io.reactivex.rxjava3.core.Observable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.rx3.collect
import app.component.RideAction
import app.factories.toLatLng
import app.map.ui.MapTrack
import app.map.ui.MapZoom
import app.map.ui.MarkerIconFactory
import app.map.ui.MarkerInfo
import app.map.ui.MarkerInfoData
import com.dormeria.R
import app.ride.MapUpdate
import theme.AppTheme
import text.ui.resolve
import app.ui.util.dpToPx

// Rounded bubble with a tip pointing down at its bottom centre
private val markerShape = GenericShape { size, _ ->
    val cornerRadius = size.height / 2f
    // The bottom tipHeight of the box is kept out of the bubble. For a height of 100 with tip 30
    // and half-width 20, the bubble spans 0 to 70 and the triangle's apex sits at 90, the centre
    // of the tip area.
    val tipHeight = dpToPx(12)
    val tipHalfWidth = dpToPx(8)
    val bubbleBottom = size.height - tipHeight
    addRoundRect(RoundRect(Rect(0f, 0f, size.width, bubbleBottom), cornerRadius, cornerRadius))
    moveTo(size.width / 2f, size.height - tipHeight + tipHalfWidth)
    lineTo(size.width / 2f - tipHalfWidth, bubbleBottom)
    lineTo(size.width / 2f + tipHalfWidth, bubbleBottom)
    close()
}

@Composable
private fun MarkerContent(marker: MarkerInfoData, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .shadow(elevation = 8.dp, shape = markerShape)
            .background(color = AppTheme.colors.surface, shape = markerShape)
            .padding(horizontal = 32.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Titles are upper-cased and, like subtitles, held to one line, so the bubble's height
        // stays fixed.
        Text(text = marker.title.resolve().uppercase(), maxLines = 1)

        Text(
            text = marker.subtitle.resolve(),
            color = AppTheme.colors.textPrimary,
            maxLines = 1,
            style = MaterialTheme.typography.caption
        )

        // This empty 12 dp block pads the column's bottom so the text stays above the part of
        // markerShape reserved for the tip.
        Box(modifier = Modifier.size(12.dp))
    }
}

@GoogleMapComposable
@Composable
private fun MarkersInfo(
    markersInfo: ImmutableList<MarkerInfo>,
    iconFactory: MarkerIconFactory,
    onClick: (RideAction) -> Unit
) {
    // MarkerInfo is split into its position and its data. Each marker's remembered state is tied
    // to its place in this loop, not to an id, so reordering the list moves states between
    // entries.
    for ((point, infoData) in markersInfo) {
        MarkerInfoWindow(
            state = rememberUpdatedMarkerState(position = point),
            icon = iconFactory.fromResource(infoData.iconRes),
            tag = infoData,
            content = {
                MarkerContent(
                    marker = infoData,
                    modifier = Modifier.clickable(enabled = infoData.stationId != null) {
                        // The null check is repeated because stationId is read again inside the
                        // lambda. Taps on markers without a station do nothing.
                        infoData.stationId?.let { onClick(RideAction.OnStationClicked(it)) }
                    }
                )
            }
        )
    }
}

@Composable
@GoogleMapComposable
private fun Tracks(tracks: ImmutableList<MapTrack>) {
    for ((color, isDottedTrack, points) in tracks) {
        Polyline(
            points = points,
            color = colorResource(color),
            pattern = if (isDottedTrack) {
                // A dot then a 6 px gap. A null pattern draws a solid line.
                listOf(Dot(), Gap(6f))
            } else null
        )
    }
}

@GoogleMapComposable
@Composable
private fun UserPosition(position: LatLng, iconFactory: MarkerIconFactory) {
    // Centred and flat, so the position icon lies on the map around the exact point instead of
    // standing above it.
    MarkerInfoWindow(
        state = rememberUpdatedMarkerState(position = position),
        anchor = Offset(0.5f, 0.5f),
        flat = true,
        icon = iconFactory.fromResource(R.drawable.map_marker_current_position)
    )
}

@Composable
@GoogleMapComposable
private fun VehicleUpdates(position: Pair<ApiPoint, Boolean>, iconFactory: MarkerIconFactory) {
    val (vehiclePosition, hybridModePreview) = position
    // The Boolean in the pair only picks the icon. The position comes from the ApiPoint alone.
    val icon = if (hybridModePreview) {
        R.drawable.map_marker_car_hybrid
    } else {
        R.drawable.map_marker_car
    }
    // A missing heading gives a rotation of 0, the icon's unrotated direction.
    MarkerInfoWindow(
        state = rememberUpdatedMarkerState(position = vehiclePosition.toLatLng()),
        icon = iconFactory.fromResource(icon),
        rotation = vehiclePosition.heading ?: 0f
    )
}

@Composable
internal fun RideStatusMapContent(
    markersInfo: ImmutableList<MarkerInfo>,
    tracks: ImmutableList<MapTrack>,
    actionMapUpdate: Observable<MapUpdate>,
    userPosition: LatLng?,
    // Used to differentiate hybrid mode, if true - use different marker icon
    vehicleUpdates: Pair<ApiPoint, Boolean>?,
    bottomPadding: Float,
    modifier: Modifier = Modifier,
    onClick: (RideAction) -> Unit
) {
    // The camera starts at the library's default position until the first MapUpdate arrives.
    val cameraPositionState = rememberCameraPositionState {}

    // TODO is it necessary to interact?
    // Reports only camera moves started by a user gesture
    LaunchedEffect(cameraPositionState.cameraMoveStartedReason) {
        // The effect restarts only when the reason value changes, and it reports just
        // gesture-started moves, not the animations below.
        if (cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
            onClick(RideAction.Map)
        }
    }

    // The Unit key subscribes once for the life of this composition, so a new Observable passed in
    // later is not collected. Each update is handled after the previous animate call returns.
    LaunchedEffect(Unit) {
        actionMapUpdate.collect { mapUpdate ->
            when (mapUpdate) {
                is MapUpdate.Bounds -> {
                    val cameraUpdate =
                        CameraUpdateFactory.newLatLngBounds(mapUpdate.bounds, 120)
                    cameraPositionState.animate(cameraUpdate, 250)
                }

                is MapUpdate.Zoom -> {
                    val cameraUpdate =
                        CameraUpdateFactory.newLatLngZoom(mapUpdate.center, MapZoom.ZOOM_6_5.level)

                    cameraPositionState.animate(cameraUpdate, 250)
                }
            }
        }
    }

    val context = LocalContext.current
    // Created once per composition with the first context seen, then shared by all marker
    // composables.
    val markerIconFactory = remember { MarkerIconFactory(context) }

    GoogleMap(
        modifier = modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        properties = MapProperties(
            isIndoorEnabled = false,
            mapStyleOptions = MapStyleOptions.loadRawResourceStyle(LocalContext.current, R.raw.map_style),
            minZoomPreference = MapZoom.ZOOM_5_0.level
        ),
        uiSettings = MapUiSettings(
            indoorLevelPickerEnabled = false,
            mapToolbarEnabled = false,
            myLocationButtonEnabled = false,
            rotationGesturesEnabled = false,
            scrollGesturesEnabledDuringRotateOrZoom = false,
            tiltGesturesEnabled = false,
            zoomControlsEnabled = false,
            compassEnabled = false
        ),
        contentPadding = PaddingValues(bottom = with(LocalDensity.current) { bottomPadding.toDp() }),
        mapColorScheme = ComposeMapColorScheme.FOLLOW_SYSTEM) {
        // The rider and vehicle markers are drawn only when their values are non-null. Station
        // markers and tracks always come from their lists, which may be empty.
        userPosition?.let { UserPosition(it, markerIconFactory) }
        vehicleUpdates?.let { VehicleUpdates(it, markerIconFactory) }
        MarkersInfo(markersInfo, markerIconFactory, onClick)
        Tracks(tracks)
    }
}
