/*
 * Holds the process-wide provider, which must be assigned before its first read.
 */
package app.bootstrap

interface BootstrapProvider {
    val repository: BootstrapRepositoryApi

    companion object {
        lateinit var instance: BootstrapProvider
    }
}
