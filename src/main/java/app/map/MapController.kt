/*
 * Connects a GoogleMap to a MapViewModel in both directions. Camera listeners report gestures,
 * programmatic moves and the settled visible area to the view model, and flows from the view model
 * drive the camera, polygons, tracks, markers, three cluster managers and the center pin overlay.
 * setup must run before bind delivers markers or tracks, because it assigns the lateinit
 * mapMarkers and mapPolylines that those observers use. Every layer shares one MarkerManager, so
 * the single marker click listener set in setup can route each click to the right collection or
 * cluster manager. Analytics events for the cluster click paths arrive through tapEvents and are
 * logged when those clicks happen.
 */
package app.map

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.analytics.events.AnalyticsEvent
import app.booking.AreaEvent
import app.booking.AreaToShow
import app.booking.JobTriple
import app.map.ui.MapCamera
import app.map.ui.MapMarkers
import app.map.ui.MapTrackAnimator
import app.mapping3.createRadiusArea
import app.mapping3.toGeoPoint
import app.mapping3.toLatLngBounds
import app.tracking.logEvent
import app.map.ui.MapTrack
import app.map.ui.MarkerInfo
import app.mapping3.toLatLng
import app.ui.animateVisibility
import app.ui.setVisible
import booking.model.StationItem
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.ClusterRenderer
import com.google.maps.android.collections.MarkerManager
import designsystem.Dimens
import designsystem.Drawables
import app.lifecycle.FlowObserver
import app.location.Location
import app.geo.merge
import logging.LogLevel
import logging.Logger
import markers.ClusterFactory
import markers.MarkerClusterItem
import markers.MarkerClusterRenderer
import markers.MarkerRenderer
import poi.PoiRenderer
import app.messages.SnackbarMessage
import app.trip.TripPoint
import app.util.unwrap
import viewmodel.MapViewModel
import app.location.Viewport
import java.util.Optional

class MapController(
    private val fragment: MapFragment,
    private val viewModel: MapViewModel,
    private val map: GoogleMap
) : MapTask {

    // STORED FIELDS ------------------------------------------------------------------------

    private val boundsPadding = fragment.resources.getDimensionPixelSize(Dimens.mapBoundsPadding)

    /**
     * Completed in setup with an invisible marker from its own collection, then passed on by
     * setHighlightedLocation for each highlighted location.
     */
    private val highlightMarker = PendingValue<Marker>()

    /**
     * Set together by storeClickEvents from the view model; any of them may be null.
     */
    private var areaClickEvent: AnalyticsEvent? = null
    private var markerClickEvent: AnalyticsEvent? = null
    private var pinClickEvent: AnalyticsEvent? = null

    /**
     * Passed to every polygon layer, cluster manager and MapMarkers, so all their markers belong
     * to collections of one manager that receives every marker click.
     */
    private val markerManager = MarkerManager(map)

    /**
     * Service areas, the selected area and the highlight area sit in separate layers, so clearing
     * one kind leaves the other two drawn.
     */
    private var areaPolygons = JsonLayerManager(map, markerManager)
    private var selectedAreaPolygons = JsonLayerManager(map, markerManager)
    private val highlightPolygons = JsonLayerManager(map, markerManager)

    /**
     * Both hold MarkerClusterItem and share click handling through configureCluster; they differ
     * only in the cluster icon factory.
     */
    private val poiClusters = ClusterManager<MarkerClusterItem>(fragment.requireContext(), map, markerManager)
    private val stationClusters = ClusterManager<MarkerClusterItem>(fragment.requireContext(), map, markerManager)

    /**
     * Serves as the info window adapter for both MarkerClusterItem managers and is told about taps
     * in handleMarkerTap; its callback forwards a chosen marker to the view model.
     */
    private val markerRenderer = MarkerRenderer(fragment.requireContext()) { selectMarker(it) }
    /**
     * Holds StationItem rather than MarkerClusterItem, so it gets its own renderer and click
     * handlers in setupPoiCluster.
     */
    private val markerClusters = ClusterManager<StationItem>(fragment.requireContext(), map, markerManager).apply {
        setAlgorithm(createTileOverlay(120))
    }

    /**
     * Assigned in setup; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mapMarkers: MapMarkers

    private lateinit var mapPolylines: MapTrackAnimator


    // INITIALIZATION ------------------------------------------------------------------------

    override fun start() {
        // Set once the view model was notified for the current move, reset when the camera is idle
        var idleAlreadyForThisMove = false
        // Reset at every move start, so it reflects only the reason for the current move.
        var manualCameraMoveProcess = false
        // Camera target at the last idle that followed a reported move; later move frames whose
        // target still equals it are not reported.
        var previousCameraPosition = map.cameraPosition.target

        map.setOnCameraMoveStartedListener {
            manualCameraMoveProcess = it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        }
        // The move listener fires on every frame, and the flag limits each move to one
        // notification, sent on the first frame whose target differs from the baseline. Gestures
        // end the gesture state and drop the selection, while other moves report onCameraMoved.
        map.setOnCameraMoveListener {
            if (!idleAlreadyForThisMove && map.cameraPosition.target != previousCameraPosition) {
                idleAlreadyForThisMove = true
                if (manualCameraMoveProcess) {
                    viewModel.onUserGestureEnded()
                    viewModel.clearSelection()
                } else {
                    viewModel.onCameraMoved()
                }
            }
        }

        // Clusters are recomputed for the new zoom on every idle. The flag and baseline reset only
        // when this move was reported, and the radius area from target and zoom is sent every
        // time, including for unreported moves.
        map.setOnCameraIdleListener {
            markerClusters.onCameraIdle()
            poiClusters.onCameraIdle()
            stationClusters.onCameraIdle()

            if (idleAlreadyForThisMove) {
                idleAlreadyForThisMove = false
                previousCameraPosition = map.cameraPosition.target
            }

            val camera = map.cameraPosition
            val area = camera.target.toGeoPoint().createRadiusArea(camera.zoom)
            viewModel.onCameraChanged(area)
        }

        // A tap on empty map space drops the current selection.
        map.setOnMapClickListener { viewModel.clearSelection() }
    }

    /**
     * Each flow is observed under the fragment's lifecycle; the observeNullable flows pass null
     * through, and their handlers treat it as a request to clear that layer.
     */
    override fun bind() {
        FlowObserver.observe(fragment, viewModel.viewport, ::moveCameraToViewport)
        FlowObserver.observe(fragment, viewModel.scrollEnabled, ::setScrollEnabled)
        FlowObserver.observe(fragment, viewModel.highlightedLocation, ::setHighlightedLocation)
        FlowObserver.observe(fragment, viewModel.markers, ::updateMapMarkers)
        FlowObserver.observe(fragment, viewModel.tracks, ::updatePolylines)
        FlowObserver.observeNullable(fragment, viewModel.areasToShow, ::showServiceAreas)
        FlowObserver.observeNullable(fragment, viewModel.selectedArea, ::showSelectedArea)
        FlowObserver.observe(fragment, viewModel.tripPoint, ::updateCenterPin)
        FlowObserver.observe(fragment, viewModel.centerPinLifted, ::setCenterPinLift)
        FlowObserver.observe(fragment, viewModel.serviceAreaError, ::setServiceAreaErrorVisible)
        FlowObserver.observe(fragment, viewModel.pointsOfInterest, ::updatePointsOfInterest)
        FlowObserver.observe(fragment, viewModel.stations, ::updateStations)
        FlowObserver.observe(fragment, viewModel.markerTap, ::handleMarkerTap)
        FlowObserver.observe(fragment, viewModel.tapEvents, ::storeClickEvents)
        FlowObserver.observeNullable(fragment, viewModel.clusters, ::updateMarkerClusters)
        FlowObserver.observeNullable(fragment, viewModel.highlightArea, ::updateHighlightArea)
    }

    /**
     * Padding is applied before the initial moveCamera, so the first viewport is framed in the
     * area above the bottom padding.
     */
    override fun setup() {
        MapCamera.configure(map, fragment.requireContext())

        fragment.binding.mapZoomView.attach(map)
        mapMarkers = MapMarkers(map, fragment.requireContext(), markerManager)
        mapPolylines = MapTrackAnimator(map, fragment.requireContext().resources)

        configureBikeCluster(poiClusters)
        configureStationCluster(stationClusters)
        setupPoiCluster(markerClusters)

        // The shared MarkerManager takes every marker click and hands it to the collection or
        // cluster manager that owns the marker.
        map.setOnMarkerClickListener(markerManager)

        val highlightCollection = markerManager.newCollection()

        val bottomPadding = fragment.resources.getDimensionPixelSize(Dimens.mapBottomPadding)
        map.setPadding(0, 0, 0, bottomPadding)

        map.moveCamera(viewModel.initialViewport.toCameraUpdate())

        highlightMarker.complete(highlightCollection!!.createInvisibleMarker())

        fragment.binding.speechBubble.titleText.setText(SnackbarMessage.mapSpeechBubble)

        // Center google logo
        fragment.centerGoogleLogo()
    }

    // VIEWMODEL OBSERVERS ------------------------------------------------------------------

    private fun updatePolylines(tracks: List<MapTrack>) {
        mapPolylines.animateTracks(tracks)
    }

    /**
     * Replaces all service areas on each emission; an empty list leaves none drawn.
     */
    private fun showServiceAreas(areasToShow: List<AreaToShow>) {
        areaPolygons.clear()

        areasToShow.forEach { areaToShow ->
            areaPolygons.updateLayer(areaToShow.area) {
                it.applyStyle(areaToShow)
            }
        }
    }

    /**
     * Null clears the selected area; any other value replaces it with a single styled layer.
     */
    private fun showSelectedArea(area: AreaToShow?) {
        if (area == null) {
            selectedAreaPolygons.clear()
            return
        }

        selectedAreaPolygons.clear()
        selectedAreaPolygons.updateLayer(area.area) {
            it.applyStyle(area)
        }
    }

    /**
     * An empty Optional unwraps to null and hides both pin and shadow. Otherwise both are shown
     * and the pin image follows the trip point, Departure or Arrival.
     */
    private fun updateCenterPin(tripPoint: Optional<TripPoint>) {
        val point = tripPoint.unwrap()

        with(fragment.binding.mapCenterPin) {
            if (point == null) {
                setVisible(false)
            } else {
                setVisible(true)
                when (point) {
                    TripPoint.Departure ->
                        fragment.binding.mapCenterPin.setImageResource(Drawables.mapPinDeparture)
                    TripPoint.Arrival ->
                        fragment.binding.mapCenterPin.setImageResource(Drawables.mapPinArrival)
                }
            }
        }

        fragment.binding.mapCenterPinShadow.setVisible(point != null)
    }

    /**
     * Lifting moves the pin by negativeMargin on the Y axis; lowering returns it to zero.
     */
    private fun setCenterPinLift(lift: Boolean) {
        val y = if (lift) negativeMargin else 0f
        fragment.binding.mapCenterPin.animateTranslationY(y)
    }

    private fun setServiceAreaErrorVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bubble takes no layout space.
        fragment.binding.serviceAreaErrorBubble.animateVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    private fun updatePointsOfInterest(pointsOfInterest: List<MarkerClusterItem>) {
        poiClusters.setOverlayItems(pointsOfInterest)
    }

    private fun updateStations(stations: List<MarkerClusterItem>) {
        stationClusters.setOverlayItems(stations)
    }

    /**
     * Passes the tapped item to markerRenderer, which also builds the info windows. Calling
     * showInfoWindow on an open window re-renders it with the updated content; closed windows stay
     * closed.
     */
    private fun handleMarkerTap(pair: Pair<Marker, MarkerInfo>) {
        val (marker, item) = pair
        markerRenderer.onTap(item)
        if (marker.isInfoWindowShown) {
            marker.showInfoWindow()
        }
    }

    /**
     * All three events are replaced together on every emission, so a null stops logging for that
     * click path until a later emission sets it again.
     */
    private fun storeClickEvents(events: JobTriple) {
        val (area, marker, pin) = events
        areaClickEvent = area
        markerClickEvent = marker
        pinClickEvent = pin
    }

    /**
     * The old items are cleared in both branches, so null leaves no stations; cluster() then
     * re-renders for the current zoom.
     */
    private fun updateMarkerClusters(items: List<StationItem>?) {
        if (items != null) {
            markerClusters.clearItems()
            markerClusters.addItems(items)
        } else {
            markerClusters.clearItems()
        }
        markerClusters.cluster()
    }

    /**
     * The previous highlight is always removed first; null leaves no highlight area drawn.
     */
    private fun updateHighlightArea(highlight: AreaEvent?) {
        highlightPolygons.clear()
        if (highlight != null) {
            highlightPolygons.updateLayer(highlight.area) {
                applyDefaultStyle(it, fragment.requireContext())
            }
        }
    }

    /**
     * Animates over 500 ms, and only when shouldUpdateCamera accepts the viewport for the current
     * position. Because exceptions are caught, a failed animation leaves the camera where it was.
     */
    private fun moveCameraToViewport(viewport: Viewport) {
        val position = map.cameraPosition

        if (position.shouldUpdateCamera(viewport)) {
            val update = viewport.toCameraUpdate()

            try {
                map.animateCamera(update, 500, null)
            } catch (e: Exception) {
                // Failures of the camera animation are ignored
            }
        }
    }

    /**
     * Toggles only scroll gestures; zoom and other gestures are unaffected.
     */
    private fun setScrollEnabled(enabled: Boolean) {
        map.uiSettings.isScrollGesturesEnabled = enabled
    }

    private fun setHighlightedLocation(location: Optional<Location>) {
        setHighlightedItem(highlightMarker, location.unwrap())
    }

    private fun updateMapMarkers(markers: List<MarkerInfo>) {
        mapMarkers.updateMarkers(markers)
    }

    /**
     * Finds the map's watermark view by tag and requires RelativeLayout params. Passing 0 removes
     * the left, start, right and end alignments, and CENTER_HORIZONTAL centers it. Reassigning
     * layoutParams requests a new layout. If either lookup fails, an error is logged and the logo
     * keeps its place.
     */
    private fun Fragment.centerGoogleLogo() {
        val googleLogo = requireView().findViewWithTag<View>("GoogleWatermark")
        if (googleLogo == null) {
            if (Logger.isLoggable(LogLevel.ERROR)) {
                Logger.error(this, "Failed to center google logo. View not found", null)
            }
            return
        }
        val params = (googleLogo.layoutParams as? RelativeLayout.LayoutParams)
        if (params == null) {
            if (Logger.isLoggable(LogLevel.ERROR)) {
                Logger.error(this, "Failed to center google logo. Not in a RelativeLayout", null)
            }
            return
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_START, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_END, 0)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        googleLogo.layoutParams = params
    }

    private fun selectMarker(marker: Marker) {
        viewModel.selectMarker(marker)
    }

    // CLUSTER CONFIGURATION ------------------------------------------------------------------

    private fun configureCluster(
        clusterManager: ClusterManager<MarkerClusterItem>,
        clusterRenderer: ClusterRenderer<MarkerClusterItem>
    ) {
        // Cluster taps zoom to fit the cluster, item taps select the marker, info windows come
        // from markerRenderer, and taps on an info window select the pin.
        clusterManager.apply {
            setOnClusterClickListener { cluster -> fitClusterBounds(cluster) }
            setOnClusterItemClickListener { item -> onClusterItemClick(item) }
            markerCollection.setInfoWindowAdapter(markerRenderer)
            setOnClusterItemInfoWindowClickListener { item -> onItemSelected(item) }
            setRenderer(clusterRenderer)
        }
    }

    /**
     * Logs the stored area event and clears the selection, then animates to bounds that include
     * every item in the cluster. Returning true consumes the click, so the map's default marker
     * handling does not run.
     */
    private fun fitClusterBounds(cluster: Cluster<MarkerClusterItem>): Boolean {
        // Each click path logs the event stored for it, and only if one has been set.
        areaClickEvent?.let { logEvent(it) }
        viewModel.clearSelection()

        val boundsBuilder = LatLngBounds.builder()
        cluster.items.forEach { item ->
            boundsBuilder.include(item.position)
        }

        val bounds = boundsBuilder.build()
        MapCamera.animateToBounds(map, bounds)
        return true
    }

    /**
     * Returns false so the map's default handling still runs: it centers on the marker and opens
     * its info window, whose tap then reaches onItemSelected.
     */
    private fun onClusterItemClick(item: MarkerClusterItem): Boolean {
        viewModel.clearSelection()
        markerClickEvent?.let { logEvent(it) }
        viewModel.onMarkerSelected(item.payload)
        return false
    }

    private fun onItemSelected(clusterItem: MarkerClusterItem) {
        pinClickEvent?.let { logEvent(it) }
        viewModel.onPinSelected(clusterItem.payload)
    }

    // Custom Cluster configurations ---------------------------------------------------------------------------------

    private fun configureBikeCluster(clusterManager: ClusterManager<MarkerClusterItem>) {
        val context = fragment.requireContext()
        clusterManager.setClusterFatherMarkerIcon(ClusterFactory.bikeRenderer(context))
    }

    /**
     * Station clusters use PoiRenderer; passing a null adapter leaves the map's default info
     * window in place.
     */
    private fun setupPoiCluster(clusterManager: ClusterManager<StationItem>) {
        val context = fragment.requireContext()
        clusterManager.setRenderer(PoiRenderer(context, map, clusterManager))
        clusterManager.setOnClusterClickListener { cluster -> fitAllItems(cluster) }
        clusterManager.markerCollection.setInfoWindowAdapter(null)
        clusterManager.setOnClusterItemClickListener { station -> onStationClick(station) }
    }

    /**
     * Folds the coordinates pairwise with merge, so items a, b and c give merge(merge(a, b), c),
     * and animates to the resulting bounds. Returning true consumes the click.
     */
    private fun fitAllItems(cluster: Cluster<StationItem>): Boolean {
        val coordinates = cluster.items.map { it.coordinate }
        val finalCoordinate = coordinates.reduce { c1, c2 -> c1.merge(c2) }
        val bounds = finalCoordinate.toLatLngBounds()

        MapCamera.animateToBounds(map, bounds)
        return true
    }

    /**
     * Selects the station by id and zooms to bounds built from its own coordinate; returning true
     * suppresses default centering and the info window.
     */
    private fun onStationClick(station: StationItem): Boolean {
        viewModel.selectStation(station.id)

        val zoomedCoordinate = station.coordinate.toLatLngBounds()
        MapCamera.animateToBounds(map, zoomedCoordinate)
        return true
    }

    private fun configureStationCluster(clusterManager: ClusterManager<MarkerClusterItem>) {
        val context = fragment.requireContext()
        clusterManager.setClusterFatherMarkerIcon(ClusterFactory.stationRenderer(context))
    }

    /**
     * Wraps the icon factory in a MarkerClusterRenderer and applies configureCluster, so bike and
     * station clusters differ only in their icons.
     */
    private fun ClusterManager<MarkerClusterItem>.setClusterFatherMarkerIcon(
        iconFactory: (MarkerClusterItem) -> BitmapDescriptor
    ) {
        val context = fragment.requireContext()
        configureCluster(this, MarkerClusterRenderer(context, map, this, iconFactory))
    }

    // FUNCTION HELPERS -----------------------------------------------------------------------------

    private fun Viewport.PointViewport.toCameraUpdate(): CameraUpdate {
        // Only target and zoom are set, so bearing and tilt take the builder's default of zero.
        val position = CameraPosition.Builder()
            .target(point.toLatLng())
            .zoom(zoom)
            .build()

        return CameraUpdateFactory.newCameraPosition(position)
    }

    private fun Viewport.BoundsViewport.toCameraUpdate(): CameraUpdate {
        // The map derives the zoom that fits these bounds inside boundsPadding pixels on each
        // side.
        return CameraUpdateFactory.newLatLngBounds(
            bounds.toLatLngBounds(),
            boundsPadding
        )
    }

    private fun Viewport.toCameraUpdate(): CameraUpdate {
        // Dispatches on the sealed Viewport type to the point or bounds overload above.
        return when (this) {
            is Viewport.PointViewport -> toCameraUpdate()
            is Viewport.BoundsViewport -> toCameraUpdate()
        }
    }
}
