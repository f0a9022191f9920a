/*
 * Holds one assistance entry: title, body text and an optional link.
 */
package booking.model

data class Assistance(val title: String, val text: String, val url: String?)
