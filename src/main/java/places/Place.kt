package places

import app.geo.Location

/** A place the user can pick. */
sealed interface Place {
    /**
     * A place with a known address (a geocoder's answer, say): where it is, its name for the
     * screen, and its address parts as far as known.
     */
    data class KnownLocation(
        val location: Location,
        val locationName: String,
        val streetName: String?,
        val streetNumber: String? = null,
        val postalCode: String?,
        val city: String?,
        val county: String?,
        val country: String?,
        val id: String? = null,
    ) : Place
}
