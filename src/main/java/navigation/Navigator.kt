package navigation

import androidx.fragment.app.DialogFragment
import com.dormeria.lib.navigator.destination.Destination

/**
 * Moves between the screens of the navigation host.
 */
interface Navigator {
    fun navigate(destination: Destination)

    fun navigateUp()

    fun popToRoot()

    /** Shows a dialog over the current screen. */
    fun show(dialog: DialogFragment)
}
