/*
 * Reads and writes ApiAddress as a JSON object whose keys equal the property names. fromJson
 * matches each name against an options table, reads the value with one shared String adapter, and
 * stores it in a nullable local, skipping unknown names. Validation happens in two stages: an
 * explicit null fails as soon as it is read, and a key that never appeared fails only after the
 * object is closed. toJson delegates to writeAddress, which writes all seven keys in declaration
 * order.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAddress>() {
    /**
     * selectName returns the position of the matched name in this list, so index 0 is locationName
     * and index 6 is country; the cases below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locationName", "streetName", "streetNumber", "postalCode", "city", "county", "country")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "locationName")

    override fun fromJson(reader: JsonReader): ApiAddress {
        reader.beginObject()
        var locationName: String? = null
        var streetName: String? = null
        var streetNumber: String? = null
        var postalCode: String? = null
        var city: String? = null
        var county: String? = null
        var country: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null, for example "locationName": null, throws here through
                // Util.unexpectedNull instead of waiting for the final check.
                0 -> locationName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationName", "locationName", reader)

                1 -> streetName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streetName", "streetName", reader)

                2 -> streetNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streetNumber", "streetNumber", reader)

                3 -> postalCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postalCode", "postalCode", reader)

                4 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)

                5 -> county = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("county", "county", reader)

                6 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed so the reader moves past the unknown value before the
                    // next name is selected; for example, an extra "zip" key is ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in the order written, so an empty object {} fails naming
        // locationName, the first missing key; a repeated key keeps its last value.
        return ApiAddress(
            locationName = locationName ?: throw Util.missingProperty("locationName", "locationName", reader),
            streetName = streetName ?: throw Util.missingProperty("streetName", "streetName", reader),
            streetNumber = streetNumber ?: throw Util.missingProperty("streetNumber", "streetNumber", reader),
            postalCode = postalCode ?: throw Util.missingProperty("postalCode", "postalCode", reader),
            city = city ?: throw Util.missingProperty("city", "city", reader),
            county = county ?: throw Util.missingProperty("county", "county", reader),
            country = country ?: throw Util.missingProperty("country", "country", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAddress?) {
        writeAddress(writer, value)
    }

    fun writeAddress(writer: JsonWriter, address: ApiAddress?) {
        if (address == null) {
            // writeAddress has no null path; register the adapter with nullSafe() to write JSON
            // null for a missing address.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locationName")
        stringAdapter.toJson(writer, address.locationName)
        writer.name("streetName")
        stringAdapter.toJson(writer, address.streetName)
        writer.name("streetNumber")
        stringAdapter.toJson(writer, address.streetNumber)
        writer.name("postalCode")
        stringAdapter.toJson(writer, address.postalCode)
        writer.name("city")
        stringAdapter.toJson(writer, address.city)
        writer.name("county")
        stringAdapter.toJson(writer, address.county)
        writer.name("country")
        stringAdapter.toJson(writer, address.country)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ApiAddress" + ")"
    }
}
