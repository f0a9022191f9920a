/*
 * Maps each accepted method type to its JSON name, which Moshi uses in place of the constant
 * names.
 */
package types

import com.squareup.moshi.Json

/** A payment method type the provider accepts for a purpose (rides, tickets, credits, discounts, tips). */
enum class ResponseHandler {
    @Json(name = "credit_card") CREDIT_CARD,
    @Json(name = "sepa") SEPA,
    @Json(name = "paypal") PAYPAL,
    @Json(name = "google_pay") GOOGLE_PAY,
}
