/*
 * Maps backend brand strings to four known card types.
 */
package app.payment

/** The brand of a credit card, as the backend names it. */
enum class CardType {
    Visa,
    Mastercard,
    Amex,
    Other;

    companion object {
        /**
         * Case-insensitive name match: "VISA" or "visa" gives Visa, while null or "Discover" gives
         * Other.
         */
        fun of(brand: String?): CardType = entries.firstOrNull { it.name.equals(brand, ignoreCase = true) } ?: Other
    }
}
