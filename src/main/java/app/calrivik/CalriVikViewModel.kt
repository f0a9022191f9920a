package app.calrivik

import androidx.fragment.app.q_2
import app.config.ConfigEvent
import app.event.EventRelay
import app.location.Location
import app.payment.PaymentMethod
import app.calrivik.ViewState.ConfigState
import app.calrivik.ViewState.LoadingState
import app.calrivik.ViewState.ShopState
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
import ticketing.ProductValue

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
     * Emits the rideId of every CloseRideAction on the signaler, including the null sent when
     * submit runs during loading.
     */
    override val slugFlow: Flow<String?> =
        signaler.filterIsInstance<CloseRideAction>().map { it.rideId }

    private val configStore: EventRelay = EventRelay.create()

    override val configFlow: Flow<ConfigEvent> = configStore.asFlow()

    /**
     * The collector lives in coroutineScope and stops only when onCleared cancels that scope.
     */
    init {
        // Forwards config actions from the signaler into the config store.
        coroutineScope.launch {
            signaler
                .filterIsInstance<ConfigAction>()
                .onEach { configStore.emit(it.config) }
                .collect()
        }
    }

    /**
     * Reads the current value once; the state may change right after, so each call dispatches on a
     * snapshot.
     */
    private fun state(): ViewState {
        return state.value
    }

    /**
     * Refresh always goes to the config delegate, whatever the current state.
     */
    override fun refresh() {
        calriVikConfigDelegate.refresh()
    }

    /**
     * Routes to the delegate matching the current state; while loading, submitting closes instead.
     */
    override fun submit() {
        when (state()) {
            is ConfigState -> calriVikConfigDelegate.submit()
            is ShopState -> calriVikDelegate.submit()
            // Launched because emit suspends; the CloseRideAction reaches slugFlow asynchronously.
            LoadingState -> coroutineScope.launch {
                signaler.emit(CloseRideAction(null))
            }
        }
    }

    override fun selectTicket(
        slug: String,
        fieldId: Long,
        type: ProductValue.Type
    ) = when (state()) {
        is ConfigState -> calriVikConfigDelegate.selectTicket(
            slug,
            fieldId,
            type
        )
        is ShopState -> calriVikDelegate.selectTicket(
            slug,
            fieldId,
            type
        )
        // Selecting a ticket before config or shop state exists is treated as a caller error.
        LoadingState -> throw IllegalStateException("Unexpected state $state")
    }

    override fun setOption(slug: String, value: Any, type: ProductValue.Type) {
        when (state()) {
            is ConfigState -> calriVikConfigDelegate.setOption(slug, value, type)
            is ShopState -> calriVikDelegate.setOption(slug, value, type)
            LoadingState -> throw IllegalStateException("Unexpected state $state")
        }
    }

    /**
     * Always forwarded to the shop delegate, even in config or loading state.
     */
    override fun setProductSlug(ticketingProductSlug: String) {
        calriVikDelegate.setProductSlug(ticketingProductSlug)
    }

    override fun setQuantity(
        slug: String,
        quantity: Int,
        fieldId: Int,
        type: ProductValue.Type
    ) {
        when (state()) {
            is ConfigState -> calriVikConfigDelegate.setQuantity(
                slug,
                quantity, fieldId,
                type
            )
            is ShopState -> calriVikDelegate.setQuantity(
                slug,
                quantity,
                fieldId,
                type
            )
            LoadingState -> throw IllegalStateException("Unexpected state $state")
        }
    }

    override fun selectLocation(slug: String, location: Location, type: ProductValue.Type) {
        when (state()) {
            is ConfigState -> calriVikConfigDelegate.selectLocation(slug, location, type)
            is ShopState -> calriVikDelegate.selectLocation(slug, location, type)
            LoadingState -> throw IllegalStateException("Unexpected state $state")
        }
    }

    /**
     * Always forwarded to the shop delegate, even in config or loading state.
     */
    override fun onClose() {
        calriVikDelegate.onClose()
    }

    override fun startPayment(
        paymentMethod: PaymentMethod,
        ticketingProductSlug: String,
        hostFragment: q_2
    ) {
        calriVikDelegate.startPayment(paymentMethod, ticketingProductSlug, hostFragment)
    }

    /**
     * Cancelling the scope also drops any CloseRideAction emit still pending.
     */
    override fun onCleared() {
        coroutineScope.cancel()
    }

}
