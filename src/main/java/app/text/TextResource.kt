package app.text

import androidx.annotation.StringRes

/** A text for the user: a string resource, or a text as given (such as a message from the backend). */
data class TextResource(@StringRes val resId: Int?, val text: String?) {
    companion object CREATOR {
        fun fromRes(@StringRes resId: Int): TextResource = TextResource(resId, null)
        fun fromText(text: String): TextResource = TextResource(null, text)
    }
}
