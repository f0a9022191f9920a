/*
 * A closed set of three purposes, so a when-expression over it is checked for completeness.
 */
package app.payment

/**
 * What a payment is for; the provider accepts its own set of payment method types for each.
 */
enum class PaymentPurpose {
    RIDE,
    TICKETING,
    SERVICE_CREDITS,
}
