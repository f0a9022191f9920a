/*
 * Gathers string resource ids as Int properties of one object. Each property is an id, not text,
 * so a Context's getString turns it into the string for the current locale. Most properties share
 * their resource's name.
 */
package commonres

import com.dormeria.R

object ResourceIds {
    val snackbarActionLabel: Int = R.string.snackbarActionLabel
    val booking_details: Int = R.string.booking_details
    val errorConnectivity: Int = R.string.errorConnectivity
    val status_company_credit: Int = R.string.status_company_credit
    val status_corporate_credit: Int = R.string.status_corporate_credit
    val status_person_credit: Int = R.string.status_person_credit
    val otherPaymentStateLabel: Int = R.string.otherPaymentStateLabel
    val paymentStateLabel: Int = R.string.paymentStateLabel
    val priceWithPaymentMethod: Int = R.string.priceWithPaymentMethod
    val cancel: Int = R.string.cancel
    val ok: Int = R.string.ok
    val snackbar_action: Int = R.string.snackbar_action
    val noTimeLabel: Int = R.string.noTimeLabel
    val defaultSubtitle: Int = R.string.defaultSubtitle
    val defaultRideTitle: Int = R.string.defaultRideTitle
    val noActiveRide: Int = R.string.noActiveRide
    val close: Int = R.string.close
    val DESTINATION_TITLE: Int = R.string.DESTINATION_TITLE
    /**
     * These two names differ from their resources: genericError reads error_unknown and
     * networkError reads error_network.
     */
    val genericError: Int = R.string.error_unknown
    val networkError: Int = R.string.error_network
    val open_app: Int = R.string.open_app
    val no_app_found: Int = R.string.no_app_found
}
