/*
 * Drives the ticketing shop through one shared ViewState flow. A collector started at construction
 * reacts to Loading by fetching the configuration. showShop then turns a Config state into a Shop
 * list, and the set callbacks rewrite the product values held in the state. Close and error
 * signals go out on the signaler flow.
 */
package app.ticketing

import app.time.TimeFormatter
import app.time.TimeProvider
import app.ticketing2.GetTicketingShopConfigAction
import app.calrivik.Close
import app.calrivik.ViewState
import app.calrivik.ViewState.Config
import app.calrivik.config.CalriVikConfigDelegate
import ticketing.ProductValue
import ticketing.ProductValue.FieldType
import ticketing.withEpochDate
import ticketing.withLocation
import ticketing.withTime
import ticketing.withValue
import app.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class TicketingShopPresenter(
    getTicketingShopConfigAction: GetTicketingShopConfigAction,
    private val timeProvider: TimeProvider,
    private val timeFormatter: TimeFormatter,
    internal val mutableState: MutableStateFlow<ViewState>,
    internal val signaler: MutableSharedFlow<Any>,
    private val coroutineScope: CoroutineScope
) : CalriVikConfigDelegate {
    /**
     * The collection lasts as long as the given scope. A Loading state set before it starts is
     * still seen, because a state flow hands its current value to each new collector.
     */
    init {
        // Loads the shop configuration each time the state turns to loading.
        coroutineScope.launch {
            FilteredStateFlow(mutableState).collect(
                ShopStepCollector(getTicketingShopConfigAction, this@TicketingShopPresenter)
            )
        }
    }

    override fun showShop() {
        val currentState = mutableState.value
        // check throws IllegalStateException unless the Config step is current. The options it
        // carries become the initial shop list.
        check(currentState is Config) { "Unexpected state/step $mutableState}" }
        setListState(currentState.options)
    }

    override fun closeShop() {
        check(mutableState.value is Config) { "Unexpected state/step $mutableState}" }
        // Emitting on a shared flow suspends, so it is launched in the scope, and closeShop
        // returns before Close is delivered.
        coroutineScope.launch { signaler.emit(Close(null)) }
    }

    override fun setTimestamp(slug: String, timestamp: Long, type: FieldType) {
        // Each setter passes a per-option transform to updateState. The slug decides which options
        // change, and that match happens inside the with helpers.
        mutableState.updateState { applyTimestamp(slug, timestamp, it) }
    }

    override fun setLocation(slug: String, location: Location, type: FieldType) {
        mutableState.updateState { applyLocation(slug, location, it) }
    }

    override fun setValue(slug: String, value: Any, type: FieldType) {
        mutableState.updateState { applyValue(slug, value, it) }
    }

    override fun setTimeOfDay(slug: String, hours: Int, minutes: Int, type: FieldType) {
        mutableState.updateState { applyTimeOfDay(slug, hours, minutes, it) }
    }

    internal fun publishList(list: List<ProductValue>) = setListState(list)

    private fun setListState(list: List<ProductValue>) {
        // Replaces the whole state, so any earlier Config or Shop contents are dropped.
        mutableState.value = ViewState.Shop(true, emptyList(), null, list)
    }

    private fun applyTimestamp(slug: String, timestamp: Long, option: ProductValue) =
        option.withEpochDate(timeFormatter, slug, timestamp)

    private fun applyLocation(slug: String, location: Location, option: ProductValue) =
        option.withLocation(slug, location)

    /**
     * Unlike the other apply helpers, the slug match happens here. For example, slug "a" applied
     * to an option with slug "b" returns that option untouched.
     */
    private fun applyValue(slug: String, value: Any, option: ProductValue) =
        if (option.slug == slug) option.withValue(value)
        else option

    private fun applyTimeOfDay(slug: String, hours: Int, minutes: Int, option: ProductValue) =
        option.withTime(timeProvider, timeFormatter, slug, hours, minutes)
}
