/*
 * Marks an activity that owns a Navigator for its fragments.
 */
package navigation

interface NavigatorSource {
    val navigator: Navigator
}
