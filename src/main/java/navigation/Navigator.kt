/*
 * Declares the screen moves an activity offers its fragments: to a destination, back, to the root,
 * or to a bare fragment.
 */
package navigation

import androidx.fragment.app.Fragment
import com.dormeria.lib.navigator.destination.Destination

/**
 * Moves between the screens of the navigation host.
 */
interface Navigator {
    fun navigate(destination: Destination)

    fun navigateUp()

    fun popToRoot()

    /** Shows a screen that has no destination: a dialog over the current one, else on top of it. */
    fun show(fragment: Fragment)
}
