/*
 * Sits at the end of the loading filter, so each Loading value it receives triggers one
 * configuration request, and the result is written back through the presenter's state and signal
 * flows.
 */
package app.ticketing

import app.ticketing2.GetTicketingShopConfigAction
import app.calrivik.ShowErrorAction
import app.calrivik.ViewState
import app.calrivik.ViewState.Loading
import result.ResultWrapper
import kotlinx.coroutines.flow.FlowCollector

// Fetches the shop configuration and moves the presenter to the list, config or error outcome.
internal class ShopStepCollector(
    private val configAction: GetTicketingShopConfigAction,
    private val presenter: TicketingShopPresenter
) : FlowCollector<Loading> {
    override suspend fun emit(value: Loading) {
        // A failure leaves the state unchanged, and an empty success skips the config step.
        when (val result = configAction.execute()) {
            is ResultWrapper.Failure ->
                presenter.signaler.emit(ShowErrorAction(result.error.message))

            is ResultWrapper.Success ->
                if (result.value.isEmpty()) presenter.publishList(emptyList())
                else presenter.mutableState.value = ViewState.Config(false, result.value)
        }
    }
}
