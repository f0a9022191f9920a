/*
 * Loaded carries the help data; Empty covers both absence and failure.
 */
package app.help

/**
 * The help menu's content: nothing to offer, or the loaded contacts.
 */
sealed interface MenuState {
    data object Empty : MenuState

    data class Loaded(val helpData: BaseHelpData) : MenuState
}
