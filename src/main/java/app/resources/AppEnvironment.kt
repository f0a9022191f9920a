/*
 * Lists the backends the app can run against, one constant each.
 */
package app.resources

/**
 * The backend environment the app runs against; anything but PRODUCTION is shown in the drawer.
 */
enum class AppEnvironment {
    PRODUCTION,
    STAGING,
}
