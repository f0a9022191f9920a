package app.resources

/**
 * The hosts of the environment the app runs against.
 */
class Environment(val promoCodeHost: String)
