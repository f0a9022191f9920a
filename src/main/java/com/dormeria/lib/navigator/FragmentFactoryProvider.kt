/*
 * Lets navigation code reach a FragmentFactory through any implementer, without knowing its class.
 */
package com.dormeria.lib.navigator

import com.dormeria.lib.navigator.destination.FragmentFactory

/**
 * Implemented by the activity; the navigation host asks it for the fragment of a destination.
 */
interface FragmentFactoryProvider {
    val fragmentFactory: FragmentFactory
}
