/*
 * Routes screen input to one of two delegates, chosen by the ViewState held in state at the moment
 * of each call: Config goes to the config delegate, Shop goes to the shop delegate, and Loading
 * rejects field changes. Interface members not overridden here are forwarded to the same two
 * delegates through Kotlin class delegation. The signaler is read for Close and ShowErrorAction
 * events and written with Close, turning them into ticketIdFlow and messageFlow. Coroutines run in
 * the injected scope, which onCleared cancels.
 */
package app.calrivik

import androidx.fragment.app.Fragment
import app.event.EventRelay
import app.location.Location
import app.payment.PaymentMethod
import app.calrivik.ViewState.Config
import app.calrivik.ViewState.Loading
import app.calrivik.ViewState.Shop
import app.calrivik.config.CalriVikConfigDelegate
import app.calrivik.shop.CalriVikDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import text.TextResource
import ticketing.ProductValue

/**
 * The constructor-injected delegates serve both the explicit routing below and the interface
 * members forwarded through `by`.
 */
class CalriVikViewModel(
    private val calriVikConfigDelegate: CalriVikConfigDelegate,
    private val calriVikDelegate: CalriVikDelegate,
    private val signaler: MutableSharedFlow<Any>,
    private val coroutineScope: CoroutineScope,
    override val state: MutableStateFlow<ViewState>
) : BaseCalriVikViewModel(),
    CalriVikConfigDelegate by calriVikConfigDelegate,
    CalriVikDelegate by calriVikDelegate {

    /**
     * Emits the ticketId of every Close on the signaler, including the null sent when
     * goBack runs during loading.
     */
    override val ticketIdFlow: Flow<String?> =
        signaler.filterIsInstance<Close>().map { it.ticketId }

    /**
     * Private relay for error text; only the init collector writes to it, so messageFlow carries
     * just ShowErrorAction messages.
     */
    private val messageRelay: EventRelay = EventRelay.create()

    override val messageFlow: Flow<TextResource> = messageRelay.asFlow()

    init {
        // Forwards config actions from the signaler into the config store.
        coroutineScope.launch {
            // Each ShowErrorAction's message is re-emitted on messageRelay. The collect call keeps
            // this coroutine running until the scope is cancelled.
            signaler
                .filterIsInstance<ShowErrorAction>()
                .onEach { messageRelay.emit(it.message) }
                .collect()
        }
    }

    /**
     * Reads the current value on every call, so the routing follows state changes made between
     * calls.
     */
    private fun state(): ViewState {
        return state.value
    }

    /**
     * Refresh always goes to the config delegate's showShop, whatever the current state.
     */
    override fun refresh() {
        calriVikConfigDelegate.showShop()
    }

    /**
     * Routes to the delegate matching the current state; while loading, going back closes instead.
     */
    override fun goBack() {
        // Config and Shop each undo one step in their own delegate.
        when (state()) {
            is Config -> calriVikConfigDelegate.closeShop()
            is Shop -> calriVikDelegate.hideSelection()
            // Launched because emit suspends; the Close reaches ticketIdFlow asynchronously.
            Loading -> coroutineScope.launch {
                signaler.emit(Close(null))
            }
        }
    }

    override fun setDate(
        slug: String,
        epochMillis: Long,
        type: ProductValue.FieldType
    ) = when (state()) {
        is Config -> calriVikConfigDelegate.setTimestamp(
            slug,
            epochMillis,
            type
        )
        is Shop -> calriVikDelegate.onDateSelected(
            slug,
            epochMillis,
            type
        )
        // setDate, setOption, setTime and selectLocation all throw in Loading, so callers must
        // wait until state reaches Config or Shop.
        Loading -> throw IllegalStateException("Unexpected state $state")
    }

    override fun setOption(slug: String, value: Any, type: ProductValue.FieldType) {
        when (state()) {
            is Config -> calriVikConfigDelegate.setValue(slug, value, type)
            is Shop -> calriVikDelegate.onValueSelected(slug, value, type)
            Loading -> throw IllegalStateException("Unexpected state $state")
        }
    }

    /**
     * Product selection goes straight to the shop delegate, with no state check.
     */
    override fun setProductSlug(ticketingProductSlug: String) {
        calriVikDelegate.onProductSelected(ticketingProductSlug)
    }

    override fun setTime(
        slug: String,
        hours: Int,
        minutes: Int,
        type: ProductValue.FieldType
    ) {
        when (state()) {
            is Config -> calriVikConfigDelegate.setTimeOfDay(
                slug,
                hours, minutes,
                type
            )
            is Shop -> calriVikDelegate.onTimeOfDaySelected(
                slug,
                hours,
                minutes,
                type
            )
            Loading -> throw IllegalStateException("Unexpected state $state")
        }
    }

    override fun selectLocation(slug: String, location: Location, type: ProductValue.FieldType) {
        when (state()) {
            is Config -> calriVikConfigDelegate.setLocation(slug, location, type)
            is Shop -> calriVikDelegate.onLocationSelected(slug, location, type)
            Loading -> throw IllegalStateException("Unexpected state $state")
        }
    }

    /**
     * Close handling is always sent to the shop delegate, even in Config or Loading.
     */
    override fun onClose() {
        calriVikDelegate.onClose()
    }

    override fun startPayment(
        paymentMethod: PaymentMethod,
        ticketingProductSlug: String,
        hostFragment: Fragment
    ) {
        // Purchase is delegated without a state check; the host fragment is passed through
        // unchanged.
        calriVikDelegate.purchaseTicketingProduct(paymentMethod, ticketingProductSlug, hostFragment)
    }

    /**
     * Cancelling the scope also drops any Close emit still pending.
     */
    override fun onCleared() {
        coroutineScope.cancel()
    }

}
