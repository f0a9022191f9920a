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
    abstract val state: StateFlow<ViewState>

    /** The bought ticket's id when the shop closes after a purchase, else null. */
    abstract val slugFlow: Flow<String?>

    /** Messages for the snackbar. */
    abstract val configFlow: Flow<TextResource>

    /** Back: from the shop step to the config step, from the config step out of the shop. */
    abstract fun submit()

    /** Sets a date option, given in epoch milliseconds. */
    abstract fun selectTicket(slug: String, fieldId: Long, type: ProductValue.FieldType)

    abstract fun setOption(slug: String, value: Any, type: ProductValue.FieldType)

    /** Sets a time option: [quantity] hours and [fieldId] minutes. */
    abstract fun setQuantity(slug: String, quantity: Int, fieldId: Int, type: ProductValue.FieldType)

    abstract fun selectLocation(slug: String, location: Location, type: ProductValue.FieldType)
}
