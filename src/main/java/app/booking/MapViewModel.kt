/*
 * Turns map UI calls into changes for a CompositeKnot that holds BookingState, and exposes the
 * viewport and idleness derived from that state as streams. Each interactor method pushes a
 * private MapAction onto knot.change. The reducers registered through attach then turn each action
 * into a new state via registry.only, with no side effects. The streams re-read knot.state, so
 * they follow whatever those reducers produce.
 */
package app.booking

import app.rx.mapNotNull
import io.reactivex.rxjava3.core.Observable
import app.animation.AnimationState
import app.mapping3.isMapLocked
import app.mapping3.withMapMovement
import app.mapping3.withMapViewport
import booking.model.BookingState
import booking.model.MapMovement
import booking.model.Step
import de.halfbit.knot3.EventHandler
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.KnotBuilder.ChangeRegistry
import app.location.Viewport
import app.location.Viewport.PointViewport

public class MapViewModel(
    private val knot: CompositeKnot<BookingState>
) : MapInteractor, EventHandler<BookingState> {
    /**
     * Change types that only this class emits and reduces; the reduce calls below match on these
     * exact subclasses.
     */
    private sealed class MapAction {
        data class NewMapMovement(val mapMovement: MapMovement) : MapAction()
        data class MapIdle(val mapViewport: PointViewport) : MapAction()
        data object ReCenterMap : MapAction()
    }

    /**
     * Skips states without a viewport and suppresses repeated equal viewports, so subscribers see
     * only real viewport changes.
     */
    private val viewport = knot.state
        .mapNotNull { it.mapViewport }
        .distinctUntilChanged()

    // The map counts as idle unless the current step runs an active animation or the map is locked.
    private val idle = knot.state
        .map {
            // This when is an expression with no else branch, so any new BookingState or Step
            // subtype needs its own branch here.
            when (it) {
                is BookingState.Idle -> true
                is BookingState.Loaded -> when (it.step) {
                    is Step.ArrivalStep -> it.step.animationState !is AnimationState.AnimationActive
                    is Step.DepartureStep -> it.step.animationState !is AnimationState.AnimationActive
                    is Step.GestureEnd -> true
                    is Step.GestureFling -> true
                    is Step.GesturePan -> true
                    is Step.GestureStart -> true
                    is Step.GestureZoom -> true
                    is Step.GestureNone -> true
                }
            } && !isMapLocked(it) }
        .distinctUntilChanged()

    override val idleFlow: Observable<Boolean>
        get() = idle

    override fun startDragging() {
        knot.change.accept(MapAction.NewMapMovement(MapMovement.DRAGGING))
    }

    /**
     * Blocks the caller until knot.state emits, then returns that state's viewport, or null if the
     * state has none.
     */
    override val currentViewport: Viewport?
        get() = knot.state.blockingFirst().mapViewport

    override val viewportFlow: Observable<Viewport>
        get() = viewport

    override fun reCenter() {
        knot.change.accept(MapAction.ReCenterMap)
    }

    /**
     * Registers the reducers on the knot passed in, which need not be the constructor's knot.
     */
    override fun attach(knot: CompositeKnot<BookingState>) = knot.registerPrime(::registerHandlers)

    override fun onMapIdle(mapViewport: PointViewport) {
        knot.change.accept(MapAction.MapIdle(mapViewport))
    }

    override fun startAnimating() {
        knot.change.accept(MapAction.NewMapMovement(MapMovement.ANIMATING))
    }

    private fun registerHandlers(builder: KnotBuilder<BookingState, Any>) =
        builder.changes(::registerChangeHandlers)

    private fun registerChangeHandlers(changes: ChangeRegistry<BookingState, Any>) = changes.run {
        reduce<MapAction.MapIdle> { change -> reduceMapIdle(changes, this, change) }
        reduce<MapAction.NewMapMovement> { change -> reduceNewMovement(changes, this, change) }
        reduce<MapAction.ReCenterMap> { action -> reduceReCenter(changes, this, action) }
    }

    /**
     * A locked map ignores idle reports. A report with the stored viewport while movement is
     * already IDLE also returns the state unchanged. Otherwise both the viewport and IDLE are
     * written.
     */
    private fun reduceMapIdle(
        registry: ChangeRegistry<BookingState, Any>,
        state: BookingState,
        change: MapAction.MapIdle
    ) = if (isMapLocked(state)) registry.only(state)
    else if (state.mapViewport == change.mapViewport && state.mapMovement == MapMovement.IDLE) registry.only(
        state
    )
    else registry
        .only(state.withMapViewport(change.mapViewport).withMapMovement(MapMovement.IDLE))

    /**
     * Sets the movement unconditionally, even while the map is locked, unlike reduceMapIdle.
     */
    private fun reduceNewMovement(
        registry: ChangeRegistry<BookingState, Any>,
        state: BookingState,
        change: MapAction.NewMapMovement
    ) = registry.only(state.withMapMovement(change.mapMovement))

    /**
     * Only a Loaded state is re-centred, through MapStateReducer.reCenter; an Idle state is
     * returned unchanged.
     */
    private fun reduceReCenter(
        registry: ChangeRegistry<BookingState, Any>,
        state: BookingState,
        action: MapAction.ReCenterMap
    ) = registry.only(
        when (state) {
            is BookingState.Loaded -> {
                MapStateReducer.reCenter(state)
            }
            is BookingState.Idle -> {
                state
            }
        }
    )
}
