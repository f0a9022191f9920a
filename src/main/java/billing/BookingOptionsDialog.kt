/*
 * Exposes the dialog fragment's isCancelable as dismissible, reading and writing it directly with
 * no state of its own.
 */
package billing

import androidx.fragment.app.DialogFragment

/**
 * A dialog over the bookings screen; [dismissible] says whether back or a tap outside closes it.
 */
class BookingOptionsDialog : DialogFragment() {
    var dismissible: Boolean
        get() = isCancelable
        set(value) {
            isCancelable = value
        }
}
