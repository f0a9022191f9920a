/*
 * Connects the BookingViewModel's effect streams to a MapFragment. Each booking request opens a
 * booking confirmation destination, and each accessibility count is spoken on the fragment's view.
 * The subscriptions and a dialog cleanup disposable all go into the caller's CompositeDisposable,
 * so one dispose call ends them together.
 */
package ride.creation.bottomsheet

import androidx.appcompat.app.AlertDialog
import app.map.MapFragment
import navigation.NavigatorProvider
import com.dormeria.lib.navigator.destination.BookingConfirmation
import app.booking.BookingRequest
import text.TextResource
import app.accessibility.AccessibilityUtils
import app.rx.subscribe
import app.viewmodel.BookingViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import com.dormeria.R

internal fun BookingViewModel.bindEffects(fragment: MapFragment, disposables: CompositeDisposable) {
    bookingRequests
        .subscribe(disposables) { request -> fragment.sendBookingRequest(request) }

    var dialog: AlertDialog? = null

    // Dismisses a dialog that is still open once the bindings are disposed.
    val disposable: Disposable = object : Disposable {
        private var disposed = false

        override fun dispose() {
            dialog?.dismiss()
            dialog = null
            disposed = true
        }

        override fun isDisposed(): Boolean {
            return disposed
        }
    }

    // Putting the cleanup in the same set ties the dialog dismissal to the lifetime of the
    // subscriptions.
    disposables.add(disposable)

    accessibilityMessages
        .subscribe(disposables) { fragment.announceMessage(it) }
}

private fun MapFragment.sendBookingRequest(
    request: BookingRequest,
) {
    // Destructuring follows BookingRequest's component order, not property names. rideId is read
    // by name below.
    val (station, title, booked, arrival) = request
    // The title is resolved with the fragment's context before navigating. requireContext throws
    // if the fragment is not attached.
    NavigatorProvider.get(this).navigate(
        BookingConfirmation(
            station = station,
            title = title.resolve(requireContext()),
            subtitle = arrival,
            isBooking = booked,
            rideId = request.rideId,
        )
    )
}

/**
 * count is passed twice: once to choose the plural form and once as the format argument. In
 * English, 1 picks the singular form and 3 the plural. Focus then moves back to the view.
 */
private fun MapFragment.announceMessage(count: Int) {
    requireView().announceForAccessibility(
        TextResource.plural(R.plurals.accessibility_count_announcement, count, count).resolve(requireContext())
    )
    AccessibilityUtils.refocus(requireView())
}
