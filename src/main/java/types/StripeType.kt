/*
 * Maps each Stripe method type to its JSON name through Moshi.
 */
package types

import com.squareup.moshi.Json

/** A payment method type taken through Stripe. */
enum class StripeType {
    @Json(name = "card") CARD,
    @Json(name = "sepa_debit") SEPA_DEBIT,
}
