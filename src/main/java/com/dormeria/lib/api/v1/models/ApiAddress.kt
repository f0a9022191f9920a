/*
 * Holds a postal address of seven required strings, written under its own property names by
 * ApiAddressJsonAdapter.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Deprecated("This json adapter was auto generated, but exists as it's own file for historical reasons; it will be " +
    "moved into the models module as a non-public Json adapter in an upcoming refactoring.")
/**
 * No field is nullable, so every key must be present and non-null in the JSON.
 */
data class ApiAddress constructor(val locationName: String, val streetName: String, val streetNumber: String, val postalCode: String, val city: String, val county: String, val country: String)
