/*
 * The screen reports the chosen product's slug, asks for payment of a product with a chosen method
 * from a host fragment, and closes the shop.
 */
package shop

import androidx.fragment.app.Fragment
import app.payment.PaymentMethod

/** The ticket shop's shop step, as its screen calls it. */
interface TicketShopHandler {
    fun setProductSlug(ticketingProductSlug: String)

    fun startPayment(paymentMethod: PaymentMethod, ticketingProductSlug: String, hostFragment: Fragment)

    fun onClose()
}
