/*
 * A single suspending loader, so a lambda can implement it.
 */
package app.help

/**
 * Loads what the help menu offers; null when it cannot be had.
 */
fun interface HelpAction {
    suspend fun helpData(): BaseHelpData?
}
