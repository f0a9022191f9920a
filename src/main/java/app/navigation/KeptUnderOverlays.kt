package app.navigation

/**
 * A screen that stays in the navigation host when another screen is added over it, such as the
 * status of a ride.
 */
interface KeptUnderOverlays
