/*
 * Gets the fragment factory from the hosting activity and stores a destination in a fragment's
 * arguments under a fixed key. The activity must implement FragmentFactoryProvider, and a fragment
 * without arguments gets a new Bundle first.
 */
package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dormeria.lib.navigator.FragmentFactoryProvider
import com.dormeria.lib.navigator.destination.Destination
import com.dormeria.lib.navigator.destination.FragmentFactory

object NavigationUtils {
    fun getFragmentFactory(fragment: Fragment): FragmentFactory =
        fragment.requireFragmentFactory()

    fun setDestinationArgument(fragment: Fragment, destination: Destination) {
        fragment.putDestinationArgument(destination)
    }

    private fun Fragment.requireFragmentFactory(): FragmentFactory =
        (requireActivity() as FragmentFactoryProvider).fragmentFactory

    /**
     * Existing arguments are reused, so other entries in them are kept.
     */
    private fun Fragment.ensureArguments(): Bundle = arguments
        ?: Bundle().also {
            arguments = it
        }

    private fun Fragment.putDestinationArgument(destination: Destination) {
        ensureArguments().putParcelable("x-navigation-destination", destination)
    }
}
