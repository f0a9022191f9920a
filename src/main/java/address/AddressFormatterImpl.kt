/*
 * Builds one-line address text from several sources. A backend address prefers its location name
 * and otherwise joins street and city. A ride location prefers its name and otherwise prints its
 * coordinates. A platform address steps through fallbacks. formatAddressable only unwraps the
 * place's address and passes it to the backend-address path.
 */
package address

import android.location.Address

import com.dormeria.lib.api.v1.models.ApiAddress
import com.dormeria.lib.api.v1.models.ApiLocation

import app.places.Addressable

class AddressFormatterImpl : AddressFormatter {
    /**
     * trim() drops the joining space when either part is empty.
     */
    private fun formatCity(address: ApiAddress): String =
        "${address.postalCode} ${address.city}".trim()

    /**
     * With an empty number, trimming leaves just "Main St", with no trailing space.
     */
    private fun formatStreet(address: ApiAddress): String =
        "${address.streetName} ${address.streetNumber}".trim()

    /**
     * A non-blank location name wins; otherwise it yields e.g. "Main St 5, 12345 Town" from street
     * "Main St", number "5", postal code "12345", city "Town".
     */
    override fun format(address: ApiAddress): String =
        if (address.locationName.isBlank()) {
            "${formatStreet(address)}, ${formatCity(address)}"
        } else {
            address.locationName
        }

    /**
     * A null or blank name falls back to coordinates. Locale.ROOT keeps the decimal point a dot
     * whatever the device locale. For example, lat 52.520008 and lng 13.404954 give "52.52001,
     * 13.40495".
     */
    override fun format(location: ApiLocation): String =
        location.locationName?.takeIf { it.isNotBlank() } ?: "%.5f, %.5f".format(java.util.Locale.ROOT, location.lat, location.lng)

    override fun formatAddressable(addressable: Addressable): String =
        format(addressable.address)

    /**
     * Falls back in order: street and number, street and city, feature name, first address line.
     */
    override fun formatPlatformAddress(address: Address): String {
        val street = address.thoroughfare
        val number = address.subThoroughfare
        // For example, "Main St" with number "5" gives "Main St 5"; without the number but with
        // locality "Town" the next branch gives "Main St, Town".
        if (!street.isNullOrBlank() && !number.isNullOrBlank()) {
            return "$street $number"
        }
        val city = address.locality
        if (!street.isNullOrBlank() && !city.isNullOrBlank()) {
            return "$street, $city"
        }
        val name = address.featureName
        if (!name.isNullOrBlank()) {
            return name
        }
        return address.getAddressLine(0)
    }
}
