/*
 * Code outside injection gets the HelpAction through the static instance, which must be assigned
 * before first use.
 */
package support

import app.help.HelpAction

/**
 * Part of the root graph (app.main.AppComponent): what the help screens show.
 */
interface SupportComponent {
    fun helpAction(): HelpAction

    companion object {
        lateinit var instance: SupportComponent
    }
}
