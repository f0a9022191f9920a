/*
 * Drives a location picker for the departure or arrival step of a booking held in a CompositeKnot.
 * Read-only streams are derived from knot.state: the station list, a check of whether the step's
 * location lies inside its area, and a combined picker state. User callbacks post private Change
 * objects into knot.change. The reducers for those changes are registered only when attach is
 * called. The Search reducer leaves the state as it is and pushes SearchArgs through a relay
 * exposed as searchRequests.
 */
package app.booking

import de.halfbit.knot3.EventHandler
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.ReduceResult
import app.location.Location
import app.mapping.AreasContainPointAction
import app.mapping3.active
import app.mapping3.isGesturing
import app.mapping3.success
import app.mapping3.toStationModelFromApi
import app.messages.SnackbarMessage
import com.jakewharton.rxrelay3.PublishRelay
import app.rx.mapNotNull
import text.TextResource
import app.theme.ColorRes
import app.trip.TripPoint
import booking.model.BookingState
import booking.model.ProductStep
import booking.model.Step
import ride.creation.viewmodel.SearchArgs
import com.dormeria.lib.api.v1.models.ApiStationResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.rx3.asFlow

internal class LocationSearchPresenter(
    private val knot: CompositeKnot<BookingState>,
    private val areasContainPointAction: AreasContainPointAction,
) : LocationSelectionViewModel,
    EventHandler<BookingState> {

    /**
     * Idle yields an empty list and Loaded maps each API station. distinctUntilChanged drops equal
     * consecutive lists, so collectors see only real changes.
     */
    override val stations: Flow<List<Location.KnownLocation>> =
        knot.state.map(StationMapper).distinctUntilChanged().asFlow()

    // Location of the current step paired with whether it lies inside the step's or the product's area
    private val areaMatch = knot.state
        .ofType(BookingState.Loaded::class.java)
        .map(StepExtractor)
        .distinctUntilChanged()
        .mapNotNull { locationAndArea(it) }
        .replay(1)
        .refCount()

    /**
     * combineLatest emits only after both sources have emitted once. areaMatch drops steps without
     * a location or area, so no picker state appears until the current step has both.
     */
    override val state: Flow<PickerState> = Observable.combineLatest(
        knot.state.ofType(BookingState.Loaded::class.java),
        areaMatch,
        StateCombiner,
    ).asFlow().distinctUntilChanged()

    /**
     * Only the Search reducer pushes into this relay. hide() lets consumers subscribe but not
     * emit.
     */
    private val events = PublishRelay.create<SearchArgs>()
    override val searchRequests: Observable<SearchArgs> = events.hide()

    override fun onContinue() = knot.change.accept(Change.ConfirmCurrentLocation)
    override fun onLocationSelected(location: Location.KnownLocation) = knot.change.accept(Change.SetLocation(location))

    /**
     * The parameter shadows the knot property, so the reducers are registered on the knot passed
     * in here.
     */
    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime { registerReducers(this@LocationSearchPresenter) }
    }
    override fun onSearch() = knot.change.accept(Change.Search)

    /** A station from the fixed list is the destination at once. */
    override fun onFixedStationSelected(station: Location.KnownLocation) {
        // SetLocation is dispatched before ConfirmCurrentLocation so that the confirmation
        // re-wraps the station just chosen.
        onLocationSelected(station)
        onContinue()
    }

    override fun onFixedStationCleared() = knot.change.accept(Change.Close)

    /**
     * Returns null for steps other than departure or arrival, and for a missing location or area.
     * Otherwise it pairs the location with the result of checking its point against the step's
     * area and the product's area.
     */
    private fun locationAndArea(step: Step): Pair<Location, Boolean>? {
        val (location, area) = when (step) {
            is Step.DepartureStep -> step.locationResult.value to step.area
            is Step.ArrivalStep -> step.locationResult.value to step.area
            else -> null to null
        }
        return if (location != null && area != null) {
            // Only a ProductStep has a product area. For any other step, null is still placed in
            // the list handed to areasContainPointAction.
            val productArea = (step as? ProductStep)?.product?.area
            location to areasContainPointAction(location.point, listOf(area.area, productArea?.area))
        } else {
            null
        }
    }

    /**
     * Private, so only this presenter's callbacks can post these changes into the knot.
     */
    private sealed class Change {
        data object ConfirmCurrentLocation : Change()

        data object Search : Change()

        data class SetLocation(val location: Location.KnownLocation) : Change()

        data object Close : Change()
    }

    /**
     * Gesturing disables both selection and confirmation. Confirmation also needs a KnownLocation
     * that passed the area check. A location that is not a KnownLocation gets the default message
     * as its label. An invalid location is coloured DISABLED even when it is the current location.
     */
    object StateCombiner : BiFunction<BookingState.Loaded, Pair<Location, Boolean>, PickerState> {
        override fun apply(t1: BookingState.Loaded, t2: Pair<Location, Boolean>): PickerState {
            val location = t2.first
            val locationIsValid = t2.second
            val isGesturing = t1.step.isGesturing()
            val selectionEnabled = !isGesturing
            val confirmationEnabled = !isGesturing && location is Location.KnownLocation && locationIsValid
            val label = if (location !is Location.KnownLocation) {
                TextResource.of(SnackbarMessage.DEFAULT)
            } else {
                TextResource.of(location.name)
            }
            val color = when {
                !locationIsValid -> ColorRes.DISABLED
                location is Location.CurrentLocation -> ColorRes.ACCENT
                else -> ColorRes.PRIMARY
            }

            // combineLatest can pair a new non-picker step with the last area result, and that
            // case renders Loading.
            return when (t1.step) {
                is Step.DepartureStep ->
                    PickerState.Ready.Departure(label, color, selectionEnabled, confirmationEnabled)
                is Step.ArrivalStep ->
                    PickerState.Ready.Arrival(label, color, selectionEnabled, confirmationEnabled)
                else -> PickerState.Loading
            }
        }
    }

    companion object {
        /**
         * The when is exhaustive over Idle and Loaded, which the reducers below rely on when they
         * cast every non-Idle state to Loaded.
         */
        private object StationMapper : (BookingState) -> List<Location.KnownLocation> {
            override fun invoke(state: BookingState): List<Location.KnownLocation> = when (state) {
                is BookingState.Idle -> emptyList()
                is BookingState.Loaded -> state.stations.value.map(ApiStationResponse::toStationModelFromApi)
            }
        }

        /**
         * Extracting the step lets distinctUntilChanged skip the area check when other parts of
         * the Loaded state change.
         */
        private object StepExtractor : (BookingState.Loaded) -> Step {
            override fun invoke(state: BookingState.Loaded): Step = state.step
        }

        /**
         * The presenter is passed in so that the Search reducer, defined in the companion, can
         * reach its private events relay.
         */
        private fun KnotBuilder<BookingState, Change>.registerReducers(presenter: LocationSearchPresenter) {
            changes { registerChangeHandlers(presenter) }
        }

        private fun KnotBuilder.ChangeRegistry<BookingState, Change>.registerChangeHandlers(
            presenter: LocationSearchPresenter,
        ) {
            reduce<Change.ConfirmCurrentLocation> { change -> reduceConfirm(this, change) }
            reduce<Change.SetLocation> { change -> reduceSetLocation(this, change) }
            reduce<Change.Search> { change -> reduceSearch(presenter, this, change) }
            // Closing the list returns to the step before it
            reduce<Change.Close> {
                // An Idle state, or a step with no previous step, is returned unchanged.
                val loaded = this as? BookingState.Loaded
                (loaded?.step?.previous?.let { loaded.copy(step = it) } ?: this).only
            }
        }

        private fun KnotBuilder.ChangeRegistry<BookingState, Change>.reduceConfirm(
            state: BookingState,
            change: Change.ConfirmCurrentLocation,
        ): ReduceResult<BookingState> {
            // Idle is reported as unexpected, and every remaining state is cast to Loaded.
            if (state is BookingState.Idle) return state.unexpected(change)
            val stateLoaded = state as BookingState.Loaded

            // For both picker steps, the current location value is kept and only its wrapper
            // changes. Any other step is reported as unexpected.
            val newStep = when (val step = stateLoaded.step) {
                is Step.DepartureStep -> {
                    // The step keeps its current location value but it is re-wrapped with
                    // active().
                    step.copy(locationResult = active(step.locationResult.value))
                }
                is Step.ArrivalStep -> {
                    step.copy(locationResult = active(step.locationResult.value))
                }
                else -> return state.unexpected(change)
            }

            return stateLoaded.copy(step = newStep).only
        }

        private fun KnotBuilder.ChangeRegistry<BookingState, Change>.reduceSetLocation(
            state: BookingState,
            change: Change.SetLocation,
        ): ReduceResult<BookingState> {
            if (state is BookingState.Idle) return state.unexpected(change)
            val stateLoaded = state as BookingState.Loaded

            val newStep = when (val step = stateLoaded.step) {
                is Step.DepartureStep -> {
                    // The chosen station replaces whatever result the step held before, wrapped
                    // with success().
                    step.copy(locationResult = success(change.location))
                }
                is Step.ArrivalStep -> {
                    step.copy(locationResult = success(change.location))
                }
                else -> return state.unexpected(change)
            }

            return stateLoaded.copy(step = newStep).only
        }

        private fun KnotBuilder.ChangeRegistry<BookingState, Change>.reduceSearch(
            presenter: LocationSearchPresenter,
            state: BookingState,
            change: Change.Search,
        ): ReduceResult<BookingState> {
            if (state is BookingState.Idle) return state.unexpected(change)
            val stateLoaded = state as BookingState.Loaded

            // Steps other than departure or arrival are rejected before any event is emitted.
            val tripPoint = when (stateLoaded.step) {
                is Step.DepartureStep -> TripPoint.Departure
                is Step.ArrivalStep -> TripPoint.Arrival
                else -> return state.unexpected(change)
            }

            val location = when (val step = stateLoaded.step) {
                is Step.DepartureStep -> step.locationResult.value
                is Step.ArrivalStep -> step.locationResult.value
                else -> null
            }

            // Null when the step has no location or its location is not a KnownLocation. A search
            // then carries no station id.
            val stationId = (location as? Location.KnownLocation)?.id

            // This side effect runs inside the reducer, once for each Search change that reaches
            // this point.
            presenter.events.accept(SearchArgs(tripPoint, stationId))

            // The state is returned unchanged, so a search never alters the booking state itself.
            return state.only
        }
    }
}
