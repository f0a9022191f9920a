/*
 * The method is suspending, so a handler may load data before answering with its action.
 */
package app.intents

import android.content.Intent

/**
 * Reads an intent that opened the app; returns the action it asks for, or null when the intent
 * is not this handler's.
 */
interface IntentHandler {
    suspend fun handleIntent(intent: Intent): Any?
}
