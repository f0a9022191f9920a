/*
 * Maps each LogPay method type to its JSON name through Moshi.
 */
package types

import com.squareup.moshi.Json

/** A payment method type taken through LogPay. */
enum class PaymentMethodData {
    @Json(name = "credit_card") CREDIT_CARD,
    @Json(name = "direct_debit") DIRECT_DEBIT,
}
