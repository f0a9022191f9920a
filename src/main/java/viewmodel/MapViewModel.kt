/*
 * Adapts the booking's Rx streams into the coroutine flows the map UI collects, and turns camera,
 * marker and station gestures into calls on MapInteractor or the station callback. The
 * passed-through flows come from asFlow, which subscribes to the source observable for each
 * collector and disposes that subscription when collection ends. Several flows are fixed values
 * instead: highlighted location, selected area, points of interest, marker taps, tap events and
 * clusters.
 */
package viewmodel

import app.booking.AreaEvent
import app.booking.AreaToShow
import app.booking.JobTriple
import app.booking.MapInteractor
import app.booking.PickupStreamsSource
import app.location.Location
import app.location.Viewport
import app.map.ui.MapTrack
import app.map.ui.MarkerInfo
import app.trip.TripPoint
import booking.model.StationItem
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.util.unwrap
import kotlinx.coroutines.rx3.asFlow
import markers.MarkerClusterItem
import com.dormeria.lib.api.v1.models.ApiStationResponse

/**
 * The map of the booking screen: where the camera goes, the pin and the out-of-area bubble, the
 * booking's markers and route, the service areas and the stations; and what the person does on the
 * map, handed to the booking knot.
 */
class MapViewModel internal constructor(
    private val interactor: MapInteractor,
    pickupStreams: PickupStreamsSource,
    serviceAreas: Observable<List<AreaToShow>>,
    stationList: Observable<List<ApiStationResponse>>,
    val initialViewport: Viewport,
    scrollStates: Observable<Boolean>,
    highlightAreas: Observable<Optional<AreaEvent>>,
    private val onStationSelected: (String) -> Unit,
) {

    val viewport: Flow<Viewport> = interactor.viewportFlow.asFlow()
    val scrollEnabled: Flow<Boolean> = scrollStates.asFlow()
    /**
     * Emits one empty value and nothing more; selectedArea, pointsOfInterest and clusters work the
     * same way with null or an empty list.
     */
    val highlightedLocation: Flow<Optional<Location>> = flowOf(Optional.empty())
    val markers: Flow<List<MarkerInfo>> = pickupStreams.solutionMarkers.asFlow()
    val tracks: Flow<List<MapTrack>> = pickupStreams.routeMarkers.asFlow()
    val areasToShow: Flow<List<AreaToShow>> = serviceAreas.asFlow()
    val selectedArea: Flow<AreaToShow?> = flowOf(null)
    val tripPoint: Flow<Optional<TripPoint>> = pickupStreams.pickupTypes.asFlow()
    val centerPinLifted: Flow<Boolean> = pickupStreams.boardingStates.asFlow()
    val serviceAreaError: Flow<Boolean> = pickupStreams.outOfAreaFlags.asFlow()
    val pointsOfInterest: Flow<List<MarkerClusterItem>> = flowOf(emptyList())
    /**
     * Each station becomes a cluster item at its coordinates, with its name and its id; an empty
     * list clears the stations from the map.
     */
    val stations: Flow<List<MarkerClusterItem>> = stationList
        .map { list -> list.map { MarkerClusterItem(LatLng(it.lat, it.lng), it.name, it.id) } }
        .asFlow()
    /**
     * Never emits, so no marker taps are reported from here.
     */
    val markerTap: Flow<Pair<Marker, MarkerInfo>> = emptyFlow()
    /**
     * Emits a single triple of nulls once.
     */
    val tapEvents: Flow<JobTriple> = flowOf(JobTriple(null, null, null))
    val clusters: Flow<List<StationItem>?> = flowOf(null)
    /**
     * Each Optional is unwrapped to the nullable area event the collector expects.
     */
    val highlightArea: Flow<AreaEvent?> = highlightAreas.asFlow().map { it.unwrap() }

    /** The first move of a drag by the person. */
    fun onUserGestureEnded() = interactor.startDragging()

    /** A move the app made. */
    fun onCameraMoved() = interactor.startAnimating()

    /** The camera settled here. */
    fun onCameraChanged(area: Viewport.PointViewport) = interactor.onMapIdle(area)

    /** Only stations are selected on this map, and a selected station is taken as the step's place at once. */
    fun clearSelection() = Unit

    /** An info window opened; the window itself shows the marker's details. */
    fun selectMarker(marker: Marker) = Unit

    /**
     * Marker, pin and station selections all go to the same callback with the payload or id, so
     * each one counts as choosing a station.
     */
    fun onMarkerSelected(payload: String) = onStationSelected(payload)

    fun onPinSelected(payload: String) = onStationSelected(payload)

    fun selectStation(id: String) = onStationSelected(id)

    /** After the bottom sheet changed its height: the camera goes back to the booking's place. */
    fun refresh() = interactor.reCenter()
}
