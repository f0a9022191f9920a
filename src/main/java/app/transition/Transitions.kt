/*
 * Applies the four animations of a TransitionType to a fragment transaction and returns the
 * transaction for chaining.
 */
package app.transition

import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.setTransition(type: TransitionType): FragmentTransaction =
    setCustomAnimations(type.enter, type.exit, type.popEnter, type.popExit)
