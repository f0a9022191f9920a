/*
 * A parcelable destination for the place search. Its nested Config must be parcelable too, so that
 * it can travel inside the destination. Config carries the title, the query, the current-location
 * flag and the chosen features.
 */
package com.dormeria.lib.navigator.destination

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The place search; it hands the chosen place back as the fragment result "search-fragment-bundle"
 * under "search-fragment-location".
 */
@Parcelize
data class SearchDestination(val config: Config) : Destination {
    @Parcelize
    data class Config(
        val title: String?,
        val query: String?,
        val showCurrentLocation: Boolean,
        val features: Set<Feature>,
    ) : Parcelable

    enum class Feature {
        PLACES,
    }
}
