/*
 * Contract for turning backend addresses, places that hold an address, platform geocoder addresses
 * and ride locations into single display strings; AddressFormatterImpl implements it.
 */
package address

import android.location.Address
import app.places.Addressable
import com.dormeria.lib.api.v1.models.ApiAddress
import com.dormeria.lib.api.v1.models.ApiLocation

/**
 * Turns addresses into one line of text.
 */
interface AddressFormatter {
    fun format(address: ApiAddress): String

    fun formatAddressable(addressable: Addressable): String

    fun formatPlatformAddress(address: Address): String

    /** A ride's stop: its name, or its coordinates when it has none. */
    fun format(location: ApiLocation): String
}
