/*
 * Wraps the Stripe publishable key string as a distinct type.
 */
package app.core

class PublishableKey(val stripePublishableKey: String)
