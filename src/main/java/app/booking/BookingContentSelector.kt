/*
 * Maps each booking state from the knot to the bottom-sheet content that the map screen should
 * host, and exposes that choice as a stream. The constructor receives one content object per step,
 * and the class only chooses among them. contentFlow passes each state through selectContent and
 * drops repeats.
 */
package app.booking

import io.reactivex.rxjava3.core.Observable
import booking.model.BookingState
import booking.model.Step
import app.rx.FragmentLifecycleHook
import ride.creation.bottomsheet.FixedStationBottomSheetContent
import ride.creation.bottomsheet.LocationSelectionBottomSheetContent
import ride.creation.bottomsheet.NavigationAction
import ride.creation.bottomsheet.PrebookingTimeSelectionBottomSheetContent
import ride.creation.bottomsheet.ProductSelectionBottomSheetContent
import ride.creation.bottomsheet.TimeSelectionBottomSheetContent
import app.map.MapFragment
import de.halfbit.knot3.CompositeKnot
import app.mapping3.shouldShowFixedStation

class BookingContentSelector(
    knot: CompositeKnot<BookingState>,
    private val productSelectionContent: ProductSelectionBottomSheetContent,
    private val timeSelectionContent: TimeSelectionBottomSheetContent,
    private val prebookingTimeContent: PrebookingTimeSelectionBottomSheetContent,
    private val originSelectionBottomSheetContent: LocationSelectionBottomSheetContent,
    private val destinationSelectionBottomSheetContent: LocationSelectionBottomSheetContent,
    private val fixedStationBottomSheetContent: FixedStationBottomSheetContent,
    private val optionsBottomSheetContent: FragmentLifecycleHook<MapFragment>,
    private val offersBottomSheetContent: FragmentLifecycleHook<MapFragment>,
    private val bookingBottomSheetContent: FragmentLifecycleHook<MapFragment>
) : BottomSheetContentSource {

    /**
     * Runs on every state the knot emits. distinctUntilChanged stops consecutive states that pick
     * the same content object from emitting it again.
     */
    override val contentFlow: Observable<FragmentLifecycleHook<MapFragment>> = knot.state
        .map { state -> selectContent(state) }
        .distinctUntilChanged()

    /**
     * Idle states show NavigationAction.INSTANCE, and loaded states are dispatched on their step.
     * The inner when has no else branch, so a new Step subtype has to be handled here before this
     * compiles.
     */
    private fun selectContent(state: BookingState): FragmentLifecycleHook<MapFragment> = when (state) {
        is BookingState.Idle -> NavigationAction.INSTANCE
        is BookingState.Loaded -> when (state.step) {
            is Step.GestureStart -> productSelectionContent
            is Step.GestureEnd -> timeSelectionContent
            is Step.GestureFling -> prebookingTimeContent
            is Step.DepartureStep -> originSelectionBottomSheetContent
            is Step.ArrivalStep -> if (state.shouldShowFixedStation()) {
                // For example, a loaded state on ArrivalStep whose shouldShowFixedStation() is
                // true shows the fixed-station sheet instead of the destination picker.
                fixedStationBottomSheetContent
            } else {
                destinationSelectionBottomSheetContent
            }

            is Step.GestureZoom -> optionsBottomSheetContent
            is Step.GesturePan -> offersBottomSheetContent
            is Step.GestureNone -> bookingBottomSheetContent
        }
    }
}
