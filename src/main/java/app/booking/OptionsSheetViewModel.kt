/*
 * The contract between the options sheet and its feature: the view state flows out as a coroutine
 * Flow, the passenger editor's arguments as an Rx stream, and each row tap, option change or note
 * edit comes back through one of the methods.
 */
package app.booking

import app.rideoptions.RideOption
import domain.Passenger
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow

/** The options sheet's view model: its state, the passenger editor's arguments and the sheet's events. */
interface OptionsSheetViewModel {
    fun viewState(): Flow<OptionsViewState>

    /** Each time the passengers row is tapped: what the passenger editor opens with. */
    fun sheetArguments(): Observable<EditPassengersArguments>

    fun onOriginClicked()

    fun onDestinationClicked()

    fun onTimeClicked()

    fun onPassengerClicked()

    fun onRideOptionChanged(option: RideOption, value: Any)

    fun onContinueClicked()

    fun onDriverNoteClicked()

    /** A null note removes it; either way the editor closes. */
    fun onDriverNoteChanged(note: String?)

    fun setPassengers(passengers: List<Passenger>)
}
