/*
 * SettingsFragment reaches the backend service and the profile repository through the static
 * instance, which must be assigned before the fragment first uses it.
 */
package settings

import app.api.IokiService
import id.UserProfileRepository

/**
 * Part of the root graph (app.main.AppComponent): what the settings screen changes.
 */
interface SettingsComponent {
    val service: IokiService

    fun userProfileRepository(): UserProfileRepository

    companion object {
        lateinit var instance: SettingsComponent
    }
}
