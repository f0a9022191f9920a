/*
 * Declares a navigation host's stack operations, each taking a library Destination or a Fragment,
 * plus one call that clears the child back stack.
 */
package app.navigation

import androidx.fragment.app.Fragment
import com.dormeria.lib.navigator.destination.Destination

/**
 * The navigation host's stack operations.
 */
interface BookingModels {
    fun clearChildBackStack()

    fun navigateTo(destination: Destination)

    fun addDestination(destination: Destination)

    fun addFragment(fragment: Fragment)

    fun replaceFragment(fragment: Fragment)
}
