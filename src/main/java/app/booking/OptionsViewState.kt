/*
 * Three sheet states: hidden, loading, or ready with preformatted text for each row.
 */
package app.booking

import app.rideoptions.RideOption
import booking.model.DriverNote
import text.TextResource

/** The options sheet: the route, time and passengers rows, the ride options and the driver note. */
sealed class OptionsViewState {
    data object Hidden : OptionsViewState()

    data object Loading : OptionsViewState()

    data class Ready(
        val origin: TextResource,
        val destination: TextResource,
        val time: TextResource,
        val passengers: TextResource,
        /** More than one passenger. */
        val passengersChecked: Boolean,
        val options: List<RideOption>,
        val note: DriverNote,
        val isEditingNote: Boolean,
    ) : OptionsViewState()

    companion object {
        /**
         * The sheet starts as Loading, not Hidden.
         */
        val Initial: OptionsViewState = Loading
    }
}
