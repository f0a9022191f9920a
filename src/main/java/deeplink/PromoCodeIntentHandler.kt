/*
 * Turns an incoming intent into a promo-code action when the intent's data URI is a promo link for
 * the configured host. For any other intent it returns null, so other handlers can take it.
 */
package deeplink

import android.content.Intent

import app.actions.PromoCodeAction
import app.intents.IntentHandler

class PromoCodeIntentHandler(
    private val host: String
) : IntentHandler {

    override suspend fun handleIntent(intent: Intent): PromoCodeAction? {
        val promoLink = findPromoLink(intent, host) ?: return null

        // The action's code can be null when the link has no code query parameter.
        return PromoCodeAction(extractCode(promoLink))
    }

}
