/*
 * Reads and writes ApiProvider.CreditOptions, whose only content is a required packages list,
 * handed to a delegate for ApiOfferedCreditPackage elements. Any other key in the object is
 * skipped.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ApiProvider_CreditOptionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiProvider.CreditOptions>() {
    /**
     * selectName returns 0 for "packages" and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "packages",
    )

    private val listOfApiOfferedCreditPackageAdapter: JsonAdapter<List<ApiOfferedCreditPackage>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiOfferedCreditPackage::class.java,
            ),
            emptySet(),
            "packages",
        )

    /**
     * Capacity 47 is 21 for "GeneratedJsonAdapter(", 25 for "ApiProvider.CreditOptions" and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ApiProvider.CreditOptions").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiProvider.CreditOptions {
        var packages: List<ApiOfferedCreditPackage>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null packages value fails here. An empty array is accepted and
                // yields an empty list.
                0 ->
                    packages = listOfApiOfferedCreditPackageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "packages",
                        "packages",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without packages, for example {}, gets through the loop and fails here with
        // missingProperty.
        return ApiProvider.CreditOptions(
            packages = packages ?: throw Util.missingProperty("packages", "packages", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiProvider.CreditOptions?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("packages")
        listOfApiOfferedCreditPackageAdapter.toJson(writer, value_.packages)
        writer.endObject()
    }
}
