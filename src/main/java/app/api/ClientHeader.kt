package app.api

/** The values HttpClientFactory sends as client headers on every request. */
data class ClientHeader(
    val apiVersion: String,
    val clientIdentifier: String,
    val clientVersion: String,
    val clientSecret: String,
    val debugIdentifier: String,
)
