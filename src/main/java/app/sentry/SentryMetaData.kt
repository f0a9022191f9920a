/*
 * Holds the Sentry tag values; packageName is fixed and left out of equals and copy.
 */
package app.sentry

data class SentryMetaData(
    val wlAppIdTag: String,
    val versionTag: String,
    val environmentTag: String
) {
    val packageName = "com.example.passenger"
}
