/*
 * Sheet events from the ready content; handleEvent maps each one to one view model call.
 */
package ride.creation.bottomsheet

import app.payment.PaymentMethod

sealed interface BookingSheetEvent {
    data object OnCancelClicked : BookingSheetEvent

    data class OnStationClicked(val stationId: String) : BookingSheetEvent

    data class OnBookedClicked(val paymentMethod: PaymentMethod?) : BookingSheetEvent
}
