/*
 * Maps a destination to the fragment that shows it, and can be written as a lambda.
 */
package com.dormeria.lib.navigator.destination

import androidx.fragment.app.Fragment

fun interface FragmentFactory {
    fun create(destination: Destination): Fragment
}
