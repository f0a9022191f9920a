package ride.creation.bottomsheet

import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import app.booking.EditPassengersArguments
import app.booking.OptionsSheetViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import domain.Passenger
import app.map.MapFragment
import navigation.navigator
import app.ride.passenger.createBookingPassengerOptions
import app.rx.subscribe
import logging.LogLevel
import logging.Logger

/**
 * Starts observing the view model for requests to launch the passenger options sheet.
 * The passengers selected in the sheet are handed back to the view model.
 * @param viewModel A reference to the viewmodel so that we can observe data and send events.
 * @param fragment The fragment the sheet is launched from.
 * @param disposables The disposable scope holding the subscription.
 */
fun bindOptionsSheetLauncher(
    viewModel: OptionsSheetViewModel,
    fragment: MapFragment,
    disposables: CompositeDisposable
) {
    observeOptions(viewModel, fragment, disposables)
}

/**
 * Observes the viewmodel for the arguments of the sheet and launches the sheet for each of them.
 */
private fun observeOptions(
    viewModel: OptionsSheetViewModel,
    fragment: MapFragment,
    disposables: CompositeDisposable
) {
    subscribe(viewModel.sheetArguments(), disposables) { arguments ->
        showOptionsSheet(fragment, viewModel, arguments)
    }
}

/**
 * Launches the sheet for the given arguments and listens for its result.
 * @param fragment The fragment to launch the sheet on.
 * @param viewModel A reference to the viewmodel which receives the result.
 * @param arguments The arguments the destination of the sheet is built from.
 */
private fun showOptionsSheet(
    fragment: MapFragment,
    viewModel: OptionsSheetViewModel,
    arguments: EditPassengersArguments
) {
    // The destructuring is by position, so this order must match the component order of
    // EditPassengersArguments.
    val (
        productId,
        origin,
        destination,
        bookingTime,
        passengers,
        constraints,
        requiresFixedStation
    ) = arguments

    val optionsArguments = createBookingPassengerOptions(
        productId = productId,
        passengers = passengers,
        constraints = constraints,
        origin = origin,
        destination = destination,
        bookingTime = bookingTime,
        requiresFixedStation = requiresFixedStation
    )

    // Receive the passengers selected in the sheet.
    fragment.setFragmentResultListener("passenger-options-bundle") { resultKey, bundle ->
        onPassengersResult(viewModel, resultKey, bundle)
    }
    // The result listener is registered before navigating. Registering again under the same key
    // replaces the previous listener, so repeated launches do not stack listeners.
    fragment.navigator.show(optionsArguments)
}

/**
 * This method is called once the fragment result is received.
 * The list of passengers is read from the result bundle and used to update the viewmodel.
 */
@Suppress("UNCHECKED_CAST")
private fun onPassengersResult(
    viewModel: OptionsSheetViewModel,
    requestKey: String,
    bundle: Bundle
) {
    // A missing key yields null, which falls through to the error branch.
    val passengers = bundle.getSerializable("passenger-options-passengers")
    if (passengers is List<*>) {
        // Only the list type is checked. Elements are cast unchecked, so a wrong element type
        // fails only when an element is used.
        viewModel.setPassengers(passengers as List<Passenger>)
    } else {
        // The level is checked first, so the message is only built when errors are logged.
        if (Logger.isLoggable(LogLevel.ERROR)) {
            Logger.error(
                TAG,
                "Invalid type in bundle: ${passengers?.javaClass?.name}",
                null
            )
        }
    }
}

private const val TAG = "OptionsBottomSheetContent"
