/*
 * Turns product-step calls into Change values on the shared booking knot, and attach registers the
 * reducers that copy BookingState.Loaded. The view state comes from the same knot state and is
 * emitted only while the step is GestureStart and only when the product pair changes. The list
 * dialog goes through a ShowProductSelection action, so productSelections emits only after attach
 * has registered it.
 */
package app.booking

import app.productselection.ProductSelectionViewModel
import booking.model.BookingState
import booking.model.Product
import booking.model.Step
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import ride.creation.bottomsheet.ProductSelectionViewState

/**
 * The product step: which product is selected, confirming it (on to now or later), closing the step
 * again, and the map's product button, which lists the products on the product step and opens the
 * product step from any other step.
 */
internal class ProductChoiceFeature(
    private val knot: CompositeKnot<BookingState>,
) : ProductSelectionViewModel, EventHandler<BookingState> {

    /**
     * Every reducer returns the state unchanged when the state is not Loaded.
     */
    private sealed class Change {
        data class Confirm(val productCode: String) : Change()
        data class Select(val product: Product) : Change()
        data object Close : Change()
        data object ProductButtonClicked : Change()
    }

    /**
     * Backs productSelections. It is a publish relay, so a subscriber that arrives after an
     * emission misses it.
     */
    private val selections = PublishRelay.create<ShowProductSelection>()

    /**
     * Pairs the product highlighted on the step with the one already in the booking. The filter
     * above makes the cast hold.
     */
    override val state: Flow<ProductSelectionViewState> = knot.state
        .ofType(BookingState.Loaded::class.java)
        .filter { it.step is Step.GestureStart }
        .map { ProductSelectionViewState((it.step as Step.GestureStart).product, it.booking.product) }
        .distinctUntilChanged()
        .asFlow()

    override val productSelections: Observable<ShowProductSelection> = selections.hide()

    override fun productConfirmed(productCode: String) = knot.change.accept(Change.Confirm(productCode))

    override fun onProductSelectionCloseButtonClicked() = knot.change.accept(Change.Close)

    override fun selectProduct(product: Product) = knot.change.accept(Change.Select(product))

    /** The map's product button. */
    fun onProductSelectionClicked() = knot.change.accept(Change.ProductButtonClicked)

    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime<Change> {
            changes {
                reduce<Change.Confirm> { change ->
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    // A code not found among state.products leaves the state as it is.
                    val product = state.products.firstOrNull { it.id == change.productCode } ?: return@reduce only
                    BookingSteps.productChosen(state, product).only
                }
                reduce<Change.Select> { change ->
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    val step = state.step as? Step.GestureStart ?: return@reduce only
                    // Only the highlighted product changes. The booking's product stays until a
                    // Confirm.
                    state.copy(step = step.copy(product = change.product)).only
                }
                // Closing keeps the current product: back to the step the product step was opened from
                reduce<Change.Close> {
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    val product = state.booking.product ?: return@reduce only
                    val step = state.step as? Step.GestureStart ?: return@reduce only
                    (step.previous?.let { state.copy(step = it) } ?: BookingSteps.productChosen(state, product)).only
                }
                reduce<Change.ProductButtonClicked> {
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    // On the product step a tap emits the list dialog and keeps the state.
                    // Elsewhere it opens the product step with the current step as previous, so
                    // Close can return to it.
                    when (val step = state.step) {
                        is Step.GestureStart -> state + ShowProductSelection(state.products, step.product, state.booking.product)
                        else -> state.copy(step = Step.GestureStart(state.booking.product, previous = step)).only
                    }
                }
            }
            actions {
                // Only relays the event and emits nothing back to the knot.
                perform<ShowProductSelection> { doOnNext(selections::accept).ignoreElements().toObservable<Any>() }
            }
        }
    }
}
