/*
 * Converts JSON objects to ApiRideResponse.PassengerSelection and back with Moshi. fromJson maps
 * each key through the options table to an index and dispatches to one of three delegate adapters
 * taken from the Moshi instance at construction. "type" and "options" must be present and
 * non-null, while both name fields may be missing or null. toJson writes the same four keys back,
 * so its output can be read again by fromJson.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("INAPPLICABLE_JVM_NAME", "unused", "DEPRECATION_ERROR", "USELESS_CAST")
public class ApiRideResponse_PassengerSelectionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiRideResponse.PassengerSelection>() {
    /**
     * The order here fixes the indices selectName returns: "type" is 0, "options" 1, "first_name"
     * 2 and "last_name" 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "options", "first_name",
            "last_name")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "type")

    private val optionsAdapter: JsonAdapter<List<ApiOption>> =
            moshi.adapter<List<ApiOption>>(Types.newParameterizedType(List::class.java,
            ApiOption::class.java), emptySet(), "options")

    /**
     * One nullable adapter is shared by first_name and last_name, so either may hold JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "firstName")

    public override fun fromJson(reader: JsonReader): ApiRideResponse.PassengerSelection {
        var type: String? = null
        var options_: List<ApiOption>? = null
        var firstName: String? = null
        var lastName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null fails at once here; an absent key is caught only after
                    // the whole object has been read.
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                }
                1 -> {
                    options_ = optionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
                            "options", reader)
                }
                2 -> {
                    firstName = stringAdapter.fromJson(reader)
                }
                3 -> {
                    lastName = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key such as "seat" is consumed together with its value, so the
                    // loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field still null at this point means its key never appeared, which raises a
        // missing-property error.
        return ApiRideResponse.PassengerSelection(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                options = options_ ?: throw Util.missingProperty("options_", "options", reader),
                firstName = firstName,
                lastName = lastName
        )
    }

    public override fun toJson(writer: JsonWriter, value: ApiRideResponse.PassengerSelection?):
            Unit {
        // Nullable values need a nullSafe() wrapper around this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Keys use the same snake_case spelling as the options table, which keeps the output
        // readable by fromJson.
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.endObject()
    }

    /**
     * The 56 only sets the builder's starting capacity.
     */
    public override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("ApiRideResponse.PassengerSelection").append(')')
            }
}
