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
    val timeInPast: Int = R.string.timeInPast
    val timeTooEarly: Int = R.string.timeTooEarly
    val timeTooLate: Int = R.string.timeTooLate
    val timeSelectionTitle: Int = R.string.timeSelectionTitle
    val timeSelectionNow: Int = R.string.timeSelectionNow
    val timeSelectionLater: Int = R.string.timeSelectionLater
    val timeSelectionPrebook: Int = R.string.timeSelectionPrebook
}
