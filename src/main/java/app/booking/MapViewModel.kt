package app.booking

import Lh.o_2
import animation.AnimationState
import app.mapping3.isMapLocked
import app.mapping3.withMapMovement
import app.mapping3.withMapViewport
import booking.model.BookingState
import booking.model.MapMovement
import booking.model.Step
import event.EventHandler
import knot.FeatureBuilder
import knot.KnotBuilder
import knot.KnotBuilder.ChangeRegistry
import viewport.MapViewport
import viewport.MapViewport.PointViewport

public class MapViewModel(
    private val knot: FeatureBuilder
) : MapInteractor, EventHandler {
    /**
     * Being private, these actions can be sent only through this class's methods.
     */
    private sealed class MapAction {
        data class NewMapMovement(val mapMovement: MapMovement) : MapAction()
        data class MapIdle(val mapViewport: PointViewport) : MapAction()
        data object ReCenterMap : MapAction()
    }

    private val viewport = knot.state
        .U { it.mapViewport }
        .u()

    // The map counts as idle unless the current step runs an active animation or the map is locked.
    private val idle = knot.state
        .U {
            // This when has no else branch, so a new BookingState or Step subtype fails to compile
            // until it is handled here.
            when (it) {
                is BookingState.Idle -> true
                is BookingState.Loaded -> when (it.step) {
                    is Step.ArrivalStep -> (it.step as Step.ArrivalStep).animationState !is AnimationState.AnimationActive
                    is Step.DepartureStep -> (it.step as Step.DepartureStep).animationState !is AnimationState.AnimationActive
                    is Step.GestureEnd -> true
                    is Step.GestureFling -> true
                    is Step.GesturePan -> true
                    is Step.GestureStart -> true
                    is Step.GestureZoom -> true
                    is Step.GestureNone -> true
                }
            } && !isMapLocked(it) }
        .u()

    override val idleFlow: o_2<Boolean>
        get() = idle

    /**
     * This only marks the movement. The viewport is stored later, when onMapIdle reports where the
     * map settled.
     */
    override fun startDragging() {
        knot.actions().accept(MapAction.NewMapMovement(MapMovement.DRAGGING))
    }

    override val viewportClass: MapViewport?
        get() = knot.state.h().mapViewport

    override val viewportFlow: o_2<MapViewport?>
        get() = viewport

    override fun reCenter() {
        knot.actions().accept(MapAction.ReCenterMap)
    }

    override fun bind(knot: FeatureBuilder) = knot.registerPrime(::registerHandlers)

    override fun onMapIdle(mapViewport: PointViewport) {
        knot.actions().accept(MapAction.MapIdle(mapViewport))
    }

    override fun startAnimating() {
        knot.actions().accept(MapAction.NewMapMovement(MapMovement.ANIMATING))
    }

    private fun registerHandlers(registerPrime: KnotBuilder) =
        registerPrime.changes(::registerChangeHandlers)

    private fun registerChangeHandlers(changes: ChangeRegistry) = changes.run {
        reduce<MapAction.MapIdle> { change -> reduceMapIdle(changes, this, change) }
        reduce<MapAction.NewMapMovement> { change -> reduceNewMovement(changes, this, change) }
        reduce<MapAction.ReCenterMap> { action -> reduceReCenter(changes, this, action) }
    }

    /**
     * A locked map ignores idle reports and keeps its state. The same viewport while already IDLE
     * also returns the state unchanged. Any other report stores the viewport and sets movement to
     * IDLE.
     */
    private fun reduceMapIdle(
        registry: ChangeRegistry,
        reduce: BookingState,
        change: MapAction.MapIdle
    ) = if (isMapLocked(reduce)) registry.reduced(reduce)
    else if (reduce.mapViewport == change.mapViewport && reduce.mapMovement == MapMovement.IDLE) registry.reduced(
        reduce
    )
    else registry
        .reduced(reduce.withMapViewport(change.mapViewport).withMapMovement(MapMovement.IDLE))

    /**
     * The movement is replaced even when the map is locked, unlike MapIdle. The viewport is left
     * as it is until the next idle report.
     */
    private fun reduceNewMovement(
        registry: ChangeRegistry,
        reduce: BookingState,
        change: MapAction.NewMapMovement
    ) = registry.reduced(reduce.withMapMovement(change.mapMovement))

    /**
     * Only a Loaded state is re-centered. An Idle state passes through unchanged.
     */
    private fun reduceReCenter(
        registry: ChangeRegistry,
        reduce: BookingState,
        action: MapAction.ReCenterMap
    ) = registry.reduced(
        when (reduce) {
            is BookingState.Loaded -> {
                MapStateReducer.reCenter(reduce)
            }
            is BookingState.Idle -> {
                reduce
            }
        }
    )
}
