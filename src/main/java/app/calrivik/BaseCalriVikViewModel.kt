/*
 * Sets the contract between the ticket shop's fragment and its view model. The fragment renders
 * one state flow and collects two streams that carry single results: the bought ticket's id and
 * snackbar texts. It sends edits through setters that each name an option by slug and field type.
 * As a ViewModel it outlives configuration changes, and through the two interfaces it extends, one
 * object serves both shop steps.
 */
package app.calrivik

import androidx.lifecycle.ViewModel
import config.TicketingActions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import app.location.Location
import shop.TicketShopHandler
import text.TextResource
import ticketing.ProductValue

/** The ticket shop's view model as its fragment sees it. */
abstract class BaseCalriVikViewModel : ViewModel(), TicketingActions, TicketShopHandler {
    /**
     * A StateFlow always holds a current value, so a new collector renders at once instead of
     * waiting.
     */
    abstract val state: StateFlow<ViewState>

    /** The bought ticket's id when the shop closes after a purchase, else null. */
    abstract val ticketIdFlow: Flow<String?>

    /** Messages for the snackbar. */
    abstract val messageFlow: Flow<TextResource>

    /** Back: from the shop step to the config step, from the config step out of the shop. */
    abstract fun goBack()

    /** Sets a date option, given in epoch milliseconds. */
    abstract fun setDate(slug: String, epochMillis: Long, type: ProductValue.FieldType)

    abstract fun setOption(slug: String, value: Any, type: ProductValue.FieldType)

    /** Sets a time option: [hours] hours and [minutes] minutes. */
    abstract fun setTime(slug: String, hours: Int, minutes: Int, type: ProductValue.FieldType)

    abstract fun selectLocation(slug: String, location: Location, type: ProductValue.FieldType)
}
