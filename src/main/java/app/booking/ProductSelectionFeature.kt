/*
 * Handles the back button during product selection as a Knot reducer. onBackPressed posts a click
 * into the knot. The reducer either steps back within the selection, sometimes adding a
 * LoadProduct effect, or emits BackButtonPressed. That effect is then published on outputEvents.
 * selectionState uses the same nextStep rule to tell observers whether back would stay inside the
 * selection.
 */
package app.booking

import booking.effects.BackButtonPressed
import app.booking.LoadProduct
import booking.model.BookingState
import booking.model.FareUtils
import booking.model.Step
import booking.steps.nextStep
import booking.steps.withSelection
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxrelay3.PublishRelay

internal class ProductSelectionFeature(
    private val knot: CompositeKnot<BookingState>,
) : CallbackSource, BackHandlingState, BookingExitEvents, EventHandler<BookingState> {

    /**
     * Emits true only while a back press would stay inside the selection, and repeats are dropped.
     */
    override val selectionState: Observable<Boolean> = knot.state
        .map(ProductSelectionFilter())
        .distinctUntilChanged()

    /**
     * Exposed through hide(), so outside code can only observe back-exit events and cannot push
     * them.
     */
    private val backPressRelay = PublishRelay.create<Unit>()
    override val outputEvents: Observable<Unit> = backPressRelay.hide()

    override fun onBackPressed() {
        knot.change.accept(ProductSelectionAction.BackButtonClicked)
    }

    /**
     * The reducer is registered on the knot passed in here, while onBackPressed posts to the
     * constructor's knot, so the click reaches this reducer only when both are the same instance.
     */
    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime<ProductSelectionAction> {
            changes {
                reduce<ProductSelectionAction.BackButtonClicked> {
                    // Idle has no step to return to, so back leaves the selection at once through
                    // BackButtonPressed.
                    when (val state = this) {
                        is BookingState.Idle -> state + BackButtonPressed

                        is BookingState.Loaded -> {
                            val currentStep = state.step
                            // Step to return to; null means the selection is left
                            val nextStep = nextStep(currentStep)
                            when (nextStep) {
                                null -> state + BackButtonPressed

                                else -> {
                                    val locked = state.booking.route.locked
                                    // Branches are tried in order and the first match wins. A
                                    // Selected step therefore reaches the fare check only when the
                                    // route is locked. For example, a locked Selected step with an
                                    // invalid fare falls through to else and moves to nextStep.
                                    when {
                                        (currentStep is Step.GestureStart) -> state.copy(step = nextStep).only
                                        (locked && currentStep is Step.GesturePan.Moving) -> {
                                            // A locked pan that is still moving is frozen into
                                            // Panned with the same pointer, origin, destination
                                            // and time, and the product at its origin is loaded
                                            // again.
                                            Step.GesturePan.Panned(currentStep.pointerId, currentStep.origin, currentStep.destination, currentStep.time).let {
                                                state.copy(step = it)
                                            } + LoadProduct(currentStep.origin, currentStep.product.id)
                                        }
                                        (locked && (currentStep is Step.GesturePan.Panned)) -> state.only
                                        (locked.not() && (currentStep is Step.GestureNone.Unselected)) -> state.only
                                        (locked.not() && (currentStep is Step.GestureNone.Selected)) ->
                                            state.copy(step = currentStep.withSelection(currentStep.product)) +
                                                LoadProduct(currentStep.route.origin, currentStep.product.id)
                                        (currentStep is Step.GestureNone.Selected && FareUtils.isValid(currentStep.fare?.price)) ->
                                            state.copy(step = currentStep.withSelection(currentStep.product)) +
                                                LoadProduct(currentStep.route.origin, currentStep.product.id)
                                        (currentStep is Step.GestureZoom && currentStep.isDone) -> state.only
                                        (currentStep is Step.GestureZoom && currentStep.isPending) -> state.copy(step = currentStep.copy(isPending = false)).only
                                        else -> state.copy(step = nextStep).only
                                    }
                                }
                            }
                        }
                    }
                }
            }

            actions {
                perform<BackButtonPressed> {
                    // Each BackButtonPressed effect is pushed to outputEvents subscribers, and
                    // switching to an empty stream feeds no action back into the knot.
                    doOnNext { backPressRelay.accept(Unit) }
                        .switchMap { Observable.empty<ProductSelectionAction>() }
                }
            }
        }
    }

    private sealed class ProductSelectionAction {
        data object BackButtonClicked : ProductSelectionAction()
    }

    private class ProductSelectionFilter : (BookingState) -> Boolean {

        /**
         * Follows the reducer's exit rule: false for Idle or when there is no next step, false on
         * GestureStart, and true otherwise.
         */
        override fun invoke(state: BookingState): Boolean = when (state) {
            is BookingState.Idle -> false
            is BookingState.Loaded -> when (nextStep(state.step)) {
                null -> false
                else -> (state.step is Step.GestureStart).not()
            }
        }
    }
}
