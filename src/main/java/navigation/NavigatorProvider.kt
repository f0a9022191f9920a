/*
 * Resolves a fragment's navigator through its activity.
 */
package navigation

import androidx.fragment.app.Fragment

/**
 * Finds the navigator of the activity that hosts a fragment.
 */
object NavigatorProvider {
    /**
     * Throws if the fragment is detached or if its activity is not a NavigatorSource.
     */
    operator fun get(fragment: Fragment): Navigator =
        (fragment.requireActivity() as NavigatorSource).navigator
}
