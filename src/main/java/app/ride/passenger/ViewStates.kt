/*
 * Sets isEnabled and isClickable together, so a row's look and its taps change as one.
 */
package app.ride.passenger

import android.view.View

/** A row that can be tapped. */
internal fun View.enable() {
    isEnabled = true
    isClickable = true
}

/** A row that cannot be tapped. */
internal fun View.disable() {
    isEnabled = false
    isClickable = false
}
