package app.actions

/**
 * A promo link opened the app; code is the link's `code` parameter, null when it has none.
 */
data class PromoCodeAction(val code: String?)
