/*
 * Finds and removes the topmost dialog or BookingModels fragment of a FragmentManager.
 */
package app.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation.BookingModels

/**
 * Finds what lies over the navigation stack: a dialog overlay, or a nested navigation host.
 */
object FragmentStackUtils {
    /**
     * lastOrNull picks the most recently added match, and the result is null if none matches.
     */
    fun findOverlay(fragmentManager: FragmentManager): DialogFragment? =
        fragmentManager.fragments.lastOrNull { it is DialogFragment } as DialogFragment?

    fun removeOverlay(overlay: DialogFragment) {
        // Because state loss is allowed, the dialog can be dismissed even after state is saved.
        overlay.dismissAllowingStateLoss()
    }

    fun findNavigationFragment(fragmentManager: FragmentManager): Fragment? =
        fragmentManager.fragments.lastOrNull { it is BookingModels }

    fun removeNavigationFragment(fragment: Fragment) {
        // commitNow runs synchronously, so the fragment is already gone when this returns.
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
    }
}
