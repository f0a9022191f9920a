/*
 * Exposes the bootstrap check through a process-wide component whose instance must be assigned
 * before any read.
 */
package bootstrap

interface BootstrapComponent {

    companion object Holder {
        lateinit var instance: BootstrapComponent
    }

    fun bootstrapper(): CallbackSource
}
