/*
 * Declares what the shop step's screen calls: choosing a product, setting its options by slug and
 * field type, buying it, and leaving. Its setters mirror the config delegate's setters under names
 * that begin with "on".
 */
package app.calrivik.shop

import androidx.fragment.app.Fragment
import app.payment.PaymentMethod
import app.location.Location
import ticketing.ProductValue

/** The shop step: the product list, the chosen product's options and the purchase. */
interface CalriVikDelegate {
    fun purchaseTicketingProduct(paymentMethod: PaymentMethod, ticketingProductSlug: String, hostFragment: Fragment)

    /** Deselects the chosen product, or closes the shop when none is chosen. */
    fun onClose()

    /** Sets a date, given in epoch milliseconds. */
    fun onDateSelected(slug: String, epochMillis: Long, type: ProductValue.FieldType)

    fun onLocationSelected(slug: String, location: Location, type: ProductValue.FieldType)

    fun onValueSelected(slug: String, value: Any, type: ProductValue.FieldType)

    /** Sets a time of day. */
    fun onTimeOfDaySelected(slug: String, hours: Int, minutes: Int, type: ProductValue.FieldType)

    /** Goes back to the config step. */
    fun hideSelection()

    /**
     * Chooses a product by slug. A later onClose() undoes the choice, and a second onClose() then
     * closes the shop.
     */
    fun onProductSelected(ticketingProductSlug: String)
}
