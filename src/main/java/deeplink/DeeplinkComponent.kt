/*
 * A static instance gives the intent handler; reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package deeplink

import app.intents.IntentHandler

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface DeeplinkComponent {
    /** Reads the promo links that open the app. */
    fun promoCodeHandler(): IntentHandler

    companion object {
        lateinit var instance: DeeplinkComponent
    }
}
