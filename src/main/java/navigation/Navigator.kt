package navigation

import com.dormeria.lib.navigator.destination.Destination

/**
 * Moves between the screens of the navigation host.
 */
interface Navigator {
    fun navigate(destination: Destination)

    fun navigateUp()

    fun popToRoot()
}
