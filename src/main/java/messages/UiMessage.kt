package messages

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import style.MessageStyle

/**
 * An item to open: [id] is the ride's, [text] the chosen item's id, [style] its kind.
 */
sealed interface UiMessage : Parcelable {
    @Parcelize
    data class Text(val id: String, val style: MessageStyle, val text: String) : UiMessage
}
