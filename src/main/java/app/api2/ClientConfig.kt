/*
 * Holds the base URL and client credentials, and builds a ClientHeader with API version "1" and a
 * fresh random UUID on every call.
 */
package app.api2

import app.api.ClientHeader
import java.util.UUID

class ClientConfig(
    val baseUrl: String,
    private val clientIdentifier: String,
    private val clientSecret: String,
    private val clientVersion: String,
) {
    fun createClientHeader(): ClientHeader {
        val key = UUID.randomUUID().toString()

        return ClientHeader("1", clientIdentifier, clientVersion, clientSecret, key)
    }
}
