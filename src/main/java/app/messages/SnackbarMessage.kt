/*
 * Maps Kotlin names to the app's Android string resource ids, so callers hold a plain Int and
 * resolve the text against the current resources only when they show it. The object reads each id
 * once, on first access, and holds no other state.
 */
package app.messages

import com.dormeria.R

/** The texts of the ride-booking map screen and its sheets. */
object SnackbarMessage {
    val DEFAULT: Int = R.string.DEFAULT
    val DENIED: Int = R.string.DENIED
    val PERMANENTLY_DENIED: Int = R.string.PERMANENTLY_DENIED
    val PICKER_ORIGIN_LABEL: Int = R.string.PICKER_ORIGIN_LABEL
    val PICKER_DESTINATION_LABEL: Int = R.string.PICKER_DESTINATION_LABEL
    val arrivalLounge: Int = R.string.arrivalLounge
    val departureLounge: Int = R.string.departureLounge
    val datesPickerTitle: Int = R.string.datesPickerTitle
    val datesPickerSelectionCount: Int = R.string.datesPickerSelectionCount
    val fixedStationTitle: Int = R.string.fixedStationTitle
    val mapSpeechBubble: Int = R.string.mapSpeechBubble
    val prebookingTimeHeader: Int = R.string.prebookingTimeHeader
    val rideSeriesNoRides: Int = R.string.rideSeriesNoRides
    /**
     * One text per InvalidTimeError reason, in the same order: IN_PAST, TOO_EARLY, TOO_LATE.
     */
    val timeInPast: Int = R.string.timeInPast
    val timeTooEarly: Int = R.string.timeTooEarly
    val timeTooLate: Int = R.string.timeTooLate
    /**
     * The time-selection texts: a title, then one label each for now, later and prebook.
     */
    val timeSelectionTitle: Int = R.string.timeSelectionTitle
    val timeSelectionNow: Int = R.string.timeSelectionNow
    val timeSelectionLater: Int = R.string.timeSelectionLater
    val timeSelectionPrebook: Int = R.string.timeSelectionPrebook
    /**
     * Payment notes named after the non-card kinds of PaymentMethod.CallbackSource; here the
     * property names drop the payment_note_ prefix of their resources.
     */
    val credits: Int = R.string.payment_note_credits
    val payPal: Int = R.string.payment_note_pay_pal
    val invoice: Int = R.string.payment_note_invoice
    val googlePay: Int = R.string.payment_note_google_pay
    val external: Int = R.string.payment_note_external
    val subscription: Int = R.string.payment_note_subscription
    val sepa: Int = R.string.payment_note_sepa
    val ticket: Int = R.string.payment_note_ticket
    val cash: Int = R.string.payment_note_cash
    val voucher: Int = R.string.payment_note_voucher
    val prepaid: Int = R.string.payment_note_prepaid
    val custom: Int = R.string.payment_note_custom
    /**
     * From here on the property names keep the snake_case resource names unchanged.
     */
    val public_transport_hint: Int = R.string.public_transport_hint
    val payment_timeout_hint: Int = R.string.payment_timeout_hint
    val price_label: Int = R.string.price_label
    val use_public_transport_app: Int = R.string.use_public_transport_app
    val booking_ready_announcement: Int = R.string.booking_ready_announcement
    val book_button: Int = R.string.book_button
}
