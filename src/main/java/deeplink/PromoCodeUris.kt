/*
 * Recognises promo links in intents and reads their code. A link matches only when all three hold:
 * the scheme is https, the authority equals the host exactly, and the path is exactly /promocodes.
 */
package deeplink

import android.content.Intent
import android.net.Uri

internal fun extractCode(uri: Uri): String? = queryCode(uri)

internal fun findPromoLink(intent: Intent, host: String): Uri? = findPromoLinkIn(intent, host)

/**
 * Returns null when the URI has no code parameter.
 */
private fun queryCode(uri: Uri): String? =
    uri.getQueryParameter("code")

private fun findPromoLinkIn(intent: Intent, host: String): Uri? =
    intent
        .data
        ?.takeIf { uri ->
            uri.scheme == "https" &&
                uri.authority == host &&
                uri.path == "/promocodes"
        }
