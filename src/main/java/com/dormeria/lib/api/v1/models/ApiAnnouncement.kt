/*
 * A decoded announcement; its type enum carries the message's severity.
 */
package com.dormeria.lib.api.v1.models

/**
 * A message of the provider for the app's users: [type] is its severity, [link] an optional URL
 * the message points to.
 */
data class ApiAnnouncement(
    val key: String,
    val type: Type,
    val title: String,
    val content: String,
    val isDismissible: Boolean,
    val link: String?,
) {
    /** [UNSUPPORTED] stands for a type the app does not know. */
    enum class Type {
        INFO,
        WARNING,
        DANGER,
        UNSUPPORTED,
    }
}
