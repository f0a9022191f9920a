/*
 * Lets code read an ApiAddress from any type that exposes one.
 */
package app.places

import com.dormeria.lib.api.v1.models.ApiAddress

/**
 * Something that has an address, such as a place.
 */
interface Addressable {
    val address: ApiAddress
}
