/*
 * The interface is sealed, so a when over it must cover Generic, Log and Pay, and all three carry
 * the message.
 */
package app.contact

/**
 * What a support dialog says, and for the e-mail kinds whom the e-mail goes to.
 */
sealed interface SeriesBookings {
    /**
     * Every kind has this field, so the dialog text can be read without checking which kind it is.
     */
    val message: String

    /** A message only. */
    data class Generic(override val message: String) : SeriesBookings

    /** A message, and an e-mail with the app's log as its body. */
    data class Log(override val message: String, val recipient: String, val subject: String, val body: String) : SeriesBookings

    /** A message, and an e-mail to payment support whose subject is the message. */
    data class Pay(override val message: String, val recipient: String) : SeriesBookings
}
