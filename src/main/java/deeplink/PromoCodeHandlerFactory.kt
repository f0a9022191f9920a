/*
 * Builds the promo-code intent handler, binding it to the promo-code host that the given
 * environment supplies.
 */
package deeplink

import app.intents.IntentHandler
import app.resources.Environment

class PromoCodeHandlerFactory {
    fun createHandler(environment: Environment): IntentHandler =
        PromoCodeIntentHandler(environment.promoCodeHost)
}
