/*
 * Being Serializable lets it travel in a Bundle, which also requires the wrapped KnownLocation to
 * be serializable.
 */
package search

import app.location.Location as Place
import java.io.Serializable

/** What the search screen hands back under "search-fragment-location". */
sealed class SearchResult : Serializable {
    data class Location(val location: Place.KnownLocation) : SearchResult()
}
