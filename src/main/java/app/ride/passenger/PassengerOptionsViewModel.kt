/*
 * The abstract contract between PassengerOptionsFragment and the screen's logic. The fragment
 * subscribes to the Observable streams to draw the list, the menu, the progress bar and dialogs,
 * and it calls the methods as the user acts. The confirm item calls onAttachHost, and the result
 * comes back through confirmedPassengers. Back calls confirmPassengers, which may emit
 * discardRequests, and a yes to that question returns as verifyPassengers. Implementations decide
 * how a new ride and a booked ride differ.
 */
package app.ride.passenger

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.navigation.RideAction
import domain.Passenger
import events.ConsumableEvent
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import text.TextResource

/**
 * The passenger options screen's state and actions, for a new ride or a booked one
 * (PassengerOptionsFragment observes the streams on the main thread).
 */
abstract class PassengerOptionsViewModel : ViewModel() {
    /** The rows of the passenger list. */
    abstract val passengers: Observable<List<PassengerItem>>

    /** Whether the confirm menu item can be tapped. */
    abstract val confirmEnabled: Observable<Boolean>

    /** Requests to open the passenger selection. */
    abstract val selectionRequests: Observable<RideAction>

    /** Messages for a snackbar. */
    abstract val snackbarMessages: Observable<ConsumableEvent<TextResource>>

    /** Requests to go back past this screen. */
    abstract val popToRootRequests: Observable<Any>

    /** Requests to close the screen without a result. */
    abstract val closeRequests: Observable<Any>

    /** Texts for a dialog, such as the referral prompt. */
    abstract val dialogTexts: Observable<TextResource>

    /** The confirm menu item's title; empty hides it. */
    abstract val confirmTitle: Observable<Optional<TextResource>>

    /** Whether the progress bar shows. */
    abstract val progressVisible: Observable<Boolean>

    /** The passengers handed to the caller; the screen then closes. */
    abstract val confirmedPassengers: Observable<List<Passenger>>

    /** Requests to ask whether the edits are to be discarded. */
    abstract val discardRequests: Observable<Unit>

    /** The confirm menu item: validates the edited list (for a booked ride, buys it from [hostFragment]). */
    abstract fun onAttachHost(hostFragment: Fragment)

    /** The add button. */
    abstract fun openAddPassenger()

    abstract fun addPassenger(passenger: Passenger)

    /**
     * index is a row position, as in PassengerClick.index.
     */
    abstract fun updatePassenger(index: Int, modifiedPassenger: Passenger)

    /**
     * Receives both kinds of tap; Select and Remove each carry the row's index.
     */
    abstract fun handleClick(clickEvent: PassengerClick)

    /** Back: leave with the confirmed list, or ask first when there are edits. */
    abstract fun confirmPassengers()

    /** The discard question was answered yes: leave with the confirmed list. */
    abstract fun verifyPassengers()
}
