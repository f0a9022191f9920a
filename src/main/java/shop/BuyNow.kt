/*
 * Wraps PaymentBox for one selected product. It works out whether the purchase can go ahead from
 * the product's required options, then forwards the payment method the box reports as a buy event
 * that carries the product's slug.
 */
package shop

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.calrivik.ShopEvent
import app.payment.PaymentMethod
import app.payment.PaymentPurpose
import com.dormeria.R
import text.TextResource
import ticketing.getValue
import ticketing2.ProductOffer
import ui.paymentbox.PaymentBox
import ui.paymentbox.PaymentButtonProperties

/** The box's surface colour. */
private const val BOX_COLOR: Long = 0xFFFFFFFF

/**
 * The payment box with the product's price and Buy now, enabled once every required option of
 * [product] is set and nothing is loading. Where the provider takes no payment for tickets, the
 * purchase goes without a payment method (Cash has none).
 */
@Composable
internal fun BuyNow(product: ProductOffer, isLoading: Boolean, onEvent: (ShopEvent) -> Unit) {
    // Purchase and redemption options are checked together. With two required options and one
    // still without a value, ready is false. A product with no required options is ready whenever
    // nothing is loading, because all() on an empty list is true.
    val ready = !isLoading && (product.purchaseOptions + product.redemptionOptions).filter { it.required }.all { it.getValue() != null }
    // A product without a price shows an empty price string; the button's enabled state is read
    // through a lambda over ready, recomputed on each recomposition.
    PaymentBox(
        product.price?.resolve(LocalContext.current).orEmpty(),
        product.name,
        PaymentPurpose.TICKETING,
        true,
        BOX_COLOR,
        PaymentButtonProperties.Rounded(TextResource.of(R.string.ticket_shop_buy_now), { ready }),
        { paymentMethod -> onEvent(ShopEvent.OnBuyNowClicked(paymentMethod ?: PaymentMethod.Cash, product.slug)) },
    )
}
