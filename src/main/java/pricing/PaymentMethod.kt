package pricing

/**
 * A stored payment method of the user, by its id and the service that charges it.
 */
data class PaymentMethod(val id: String, val paymentServiceProvider: String)
