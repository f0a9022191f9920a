/*
 * Names the inset fit for each view InsetsFitter handles: padding by a given inset type on all
 * sides, bottom-only navigation padding, or none. SystemBars reads its type mask on each access.
 */
package insets

import androidx.core.view.WindowInsetsCompat

/**
 * How a view fits the window insets.
 */
sealed interface Fit {
    /** The status and navigation bars. */
    data object SystemBars : Fit {
        val types: Int
            get() = WindowInsetsCompat.Type.systemBars()
    }

    /** The view is padded by the insets. */
    data class Padding(val insets: SystemBars) : Fit {
        companion object {
            fun of(insets: SystemBars): Padding = Padding(insets)
        }
    }

    /** The view is left as it is. */
    data object None : Fit

    /** The view is padded at the bottom by the navigation bar, as a sheet at the screen's foot. */
    data object BottomSheet : Fit
}
