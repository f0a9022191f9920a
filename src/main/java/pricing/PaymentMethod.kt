package pricing

/**
 * A stored payment method of the user, by its id, the service that charges it and its description
 * (e.g. "Card •••• 3155"), where the backend gives one.
 */
data class PaymentMethod(val id: String, val paymentServiceProvider: String, val description: String?)
