package app.payment

import java.time.LocalDate

/**
 * A way the user pays; [id] is the backend's id of a stored method, null for cash.
 */
sealed interface PaymentMethod {
    val id: String?

    data object Cash : PaymentMethod {
        override val id: String? get() = null
    }

    data class PayPal(override val id: String, val email: String) : PaymentMethod

    data class CreditCard(
        override val id: String,
        val description: String,
        val cardType: CardType,
        val expiration: LocalDate?,
    ) : PaymentMethod
}
