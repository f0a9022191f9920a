/*
 * A property delegate that stores a fragment's Parcelable properties in its arguments Bundle, with
 * the property name as the key.
 */
package app.util

import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/**
 * Keeps a fragment's property in its arguments under the property's name, so it survives
 * recreation.
 */
class DestinationStore {
    /**
     * A read throws IllegalStateException if the key is missing; requireArguments also throws if
     * the fragment has no arguments at all.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T : Parcelable> getValue(thisRef: Fragment, property: KProperty<*>): T =
        checkNotNull(
            BundleCompat.getParcelable(thisRef.requireArguments(), property.name, Parcelable::class.java)
        ) { "Argument ${property.name} is missing" } as T

    operator fun <T : Parcelable> setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // The first write creates the arguments Bundle and attaches it to the fragment.
        val arguments = thisRef.arguments ?: android.os.Bundle().also { thisRef.arguments = it }
        arguments.putParcelable(property.name, value)
    }
}
