/*
 * An option's type key and texts; description, additionalInfo and link are optional.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.Json

/** An option a product offers each passenger: a switch, a count or a text, with its texts. */
data class ApiPassengerOption(
    val type: String,
    val kind: Kind,
    val title: String,
    val description: String? = null,
    val additionalInfo: String? = null,
    val link: Link? = null,
) {
    /**
     * Lowercase JSON names map to these kinds, e.g. "integer" to INTEGER; an unknown kind fails to
     * decode.
     */
    enum class Kind {
        @Json(name = "boolean") BOOLEAN,
        @Json(name = "integer") INTEGER,
        @Json(name = "string") STRING,
    }

    /**
     * A link shown with the option: its text and its target URL.
     */
    data class Link(val text: String, val url: String)
}
