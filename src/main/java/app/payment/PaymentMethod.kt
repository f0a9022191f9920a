/*
 * Models the user's payment methods and, in CallbackSource, a finer catalogue of payment kinds.
 * Both types are sealed, so a when-expression over either must cover every case.
 */
package app.payment

import java.time.LocalDate

/**
 * A way the user pays; [id] is the backend's id of a stored method, null for cash.
 */
sealed interface PaymentMethod {
    val id: String?

    data object Cash : PaymentMethod {
        // Cash has no stored method, so its id is always null; BuyCreditsViewModel treats that as
        // having no payment method.
        override val id: String? get() = null
    }

    /**
     * PaymentMethodMapper builds this with an empty email.
     */
    data class PayPal(override val id: String, val email: String) : PaymentMethod

    /**
     * cardType and expiration may be unknown; the mapper sets Other and null.
     */
    data class CreditCard(
        override val id: String,
        val description: String,
        val cardType: CardType,
        val expiration: LocalDate?,
    ) : PaymentMethod

    /**
     * The kind of a payment method: a card by its brand, a custom method of the provider, or one
     * of the other ways to pay.
     */
    sealed interface CallbackSource {
        /**
         * These card brands go beyond CardType's four, which has no Discover, Diners or Jcb.
         */
        sealed interface Card : CallbackSource {
            data object Discover : Card
            data object Diners : Card
            data object Jcb : Card
            data object Mastercard : Card
            data object Amex : Card
            data object Visa : Card
        }

        sealed interface Custom : CallbackSource {
            data object Account : Custom
            data object Wallet : Custom
        }

        data object Credits : CallbackSource
        data object PayPal : CallbackSource
        data object Invoice : CallbackSource
        data object GooglePay : CallbackSource
        data object External : CallbackSource
        data object Subscription : CallbackSource
        data object Sepa : CallbackSource
        data object Ticket : CallbackSource
        data object Cash : CallbackSource
        data object Voucher : CallbackSource
        data object Prepaid : CallbackSource
    }
}
