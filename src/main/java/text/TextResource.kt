/*
 * Callers build texts through the companion's factories and pass them around; resolve(Context)
 * turns each one into a string when it is displayed. The subclasses are private, so of and plural
 * are the only way to create a text. As data classes, equal texts are equal objects; for example,
 * two calls of(id, 3) give equal values.
 */
package text

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * A text for the screen, kept unresolved until a Context is at hand: a string resource with its
 * format arguments (texts among them are resolved too), a plural, or a plain text.
 */
sealed class TextResource {

    abstract fun resolve(context: Context): String

    private data class Resource(@StringRes val resId: Int, val formatArgs: List<Any>) : TextResource() {
        /**
         * TextResource arguments are resolved first, recursively, so of(idA, of(idB)) formats
         * idB's text into idA's; other arguments pass through unchanged.
         */
        override fun resolve(context: Context): String =
            context.getString(resId, *formatArgs.map { if (it is TextResource) it.resolve(context) else it }.toTypedArray())
    }

    private data class Plural(
        @PluralsRes val resId: Int,
        val quantity: Int,
        val formatArgs: List<Any>,
    ) : TextResource() {
        /**
         * Unlike Resource, arguments pass through as they are, so a TextResource among them is not
         * resolved. quantity only picks the plural form; to print the number it must also be among
         * formatArgs, as in plural(id, 3, 3).
         */
        override fun resolve(context: Context): String =
            context.resources.getQuantityString(resId, quantity, *formatArgs.toTypedArray())
    }

    private data class Text(val text: String) : TextResource() {
        override fun resolve(context: Context): String = text
    }

    /**
     * Named CREATOR so that Java callers reach the factories as `TextResource.CREATOR.of(...)`.
     */
    companion object CREATOR {
        /** No text. */
        val EMPTY: TextResource = Text("")

        /**
         * The vararg array is copied into a list so the data class compares arguments by content;
         * an array would be compared by identity.
         */
        fun of(@StringRes resId: Int, vararg formatArgs: Any): TextResource =
            Resource(resId, formatArgs.toList())

        /**
         * of("x") wraps a String, while of(R.string.x) takes an Int id; the type of the argument
         * picks the overload.
         */
        fun of(text: String): TextResource = Text(text)

        fun plural(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any): TextResource =
            Plural(resId, quantity, formatArgs.toList())
    }
}
