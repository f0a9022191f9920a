/*
 * Turns the payment source reported by a callback into a cancellation note and its analytics
 * reason. toReasonEvent gives each source, down to single card brands and custom kinds, its own
 * reason object. toPaymentNote then picks the note's content. An external source with an image URL
 * gets the external title and that image, and a custom source with a description shows that
 * description. Every other case falls back to a per-source snackbar message, and cards get no
 * message. Each note carries a reason event.
 */
package app.mapping3

import android.net.Uri
import app.analytics.events.AccountReason
import app.analytics.events.AmexReason
import app.analytics.events.AnalyticsEvent
import app.analytics.events.CashReason
import app.analytics.events.CreditsReason
import app.analytics.events.DinersReason
import app.analytics.events.DiscoverReason
import app.analytics.events.ExternalReason
import app.analytics.events.GooglePayReason
import app.analytics.events.InvoiceReason
import app.analytics.events.JcbReason
import app.analytics.events.MastercardReason
import app.analytics.events.PayPalReason
import app.analytics.events.PrepaidReason
import app.analytics.events.SepaReason
import app.analytics.events.SubscriptionReason
import app.analytics.events.TicketReason
import app.analytics.events.VisaReason
import app.analytics.events.VoucherReason
import app.analytics.events.WalletReason
import app.messages.SnackbarMessage
import app.notes.CancellationNote
import app.resources.ResourceIds
import text.TextResource
import app.payment.PaymentMethod.CallbackSource

/**
 * The when has no else branch, so a new CallbackSource subtype must be given a reason here before
 * the code compiles.
 */
private fun CallbackSource.toReasonEvent(): AnalyticsEvent = when (this) {
    CallbackSource.Card.Discover ->
        DiscoverReason
    CallbackSource.Card.Diners ->
        DinersReason
    CallbackSource.Card.Jcb ->
        JcbReason
    CallbackSource.Card.Mastercard ->
        MastercardReason
    CallbackSource.Card.Amex ->
        AmexReason
    CallbackSource.Card.Visa ->
        VisaReason

    CallbackSource.Credits ->
        CreditsReason
    CallbackSource.PayPal ->
        PayPalReason
    CallbackSource.Invoice ->
        InvoiceReason
    CallbackSource.GooglePay ->
        GooglePayReason
    CallbackSource.External ->
        ExternalReason
    CallbackSource.Subscription ->
        SubscriptionReason
    CallbackSource.Sepa ->
        SepaReason
    CallbackSource.Ticket ->
        TicketReason

    CallbackSource.Cash ->
        CashReason
    CallbackSource.Voucher ->
        VoucherReason
    CallbackSource.Custom.Account ->
        AccountReason
    CallbackSource.Custom.Wallet ->
        WalletReason
    CallbackSource.Prepaid ->
        PrepaidReason
}

/**
 * imageUrl is read only for External and description only for Custom; for every other source both
 * are ignored.
 */
fun CallbackSource.toPaymentNote(
    imageUrl: Uri?,
    description: String?
): CancellationNote {
    // External without an image URL does not stop here; it gets SnackbarMessage.external in the
    // fallback branch.
    return if (this == CallbackSource.External && imageUrl != null) {
        CancellationNote(
            TextResource.of(
                ResourceIds.externalTitle
            ),
            uri = imageUrl,
            reason = ExternalReason
        )
    } else if (this is CallbackSource.Custom && description != null) {
        // No icon is set here; the reason still comes from toReasonEvent.
        CancellationNote(
            text = TextResource.of(
                description
            ),
            reason = this.toReasonEvent()
        )
    } else {
        // Reached by every source not matched above. For example, Custom.Wallet with a null
        // description gets SnackbarMessage.custom as text and WalletReason as its reason, while
        // any card gets no text at all.
        val resource = when (this) {
            is CallbackSource.Card -> null
            CallbackSource.Credits ->
                SnackbarMessage.credits
            CallbackSource.PayPal ->
                SnackbarMessage.payPal
            CallbackSource.Invoice ->
                SnackbarMessage.invoice
            CallbackSource.GooglePay ->
                SnackbarMessage.googlePay
            CallbackSource.External ->
                SnackbarMessage.external
            CallbackSource.Subscription ->
                SnackbarMessage.subscription
            CallbackSource.Sepa ->
                SnackbarMessage.sepa
            CallbackSource.Ticket ->
                SnackbarMessage.ticket
            CallbackSource.Cash ->
                SnackbarMessage.cash
            CallbackSource.Voucher ->
                SnackbarMessage.voucher
            CallbackSource.Prepaid ->
                SnackbarMessage.prepaid
            is CallbackSource.Custom ->
                SnackbarMessage.custom
        }
        // A null resource, as for cards, leaves the note's text null rather than empty.
        CancellationNote(
            text = resource?.let { TextResource.of(it) },
            reason = this.toReasonEvent()
        )
    }
}
