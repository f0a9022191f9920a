/*
 * Code outside injection gets the StartupTask through the static instance, which must be assigned
 * first.
 */
package startup

interface StartupComponent {
    fun startupTask(): StartupTask

    companion object {
        lateinit var instance: StartupComponent
    }
}
