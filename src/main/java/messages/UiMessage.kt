/*
 * Carries the identifiers needed to open one item of a ride, plus its style, inside a Parcelable.
 */
package messages

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import style.MessageStyle

/**
 * An item to open: [rideId] is the ride's id, [itemId] the chosen item's, [kind] its kind.
 */
sealed interface UiMessage : Parcelable {
    /**
     * Parcelize generates the Parcelable code from the three constructor properties.
     */
    @Parcelize
    data class Text(val rideId: String, val kind: MessageStyle, val itemId: String) : UiMessage
}
