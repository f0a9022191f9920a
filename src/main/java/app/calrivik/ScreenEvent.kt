/*
 * Sealed, so a when over its events is checked for every case.
 */
package app.calrivik

/** What the config step's screen reports: Continue, or a field's event. */
sealed interface ScreenEvent {
    data object Submit : ScreenEvent
}
